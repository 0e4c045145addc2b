/*
 * Stand-in for the native game engine library "lygame" (the engine is a host program and is not
 * rebuilt). Every native method of the SDK has its JNI entry point here, and each one hands the
 * call, its arguments boxed, to the Java class lygame.Engine in stubs/java, which plays the engine.
 */
#include <jni.h>
#include <stdarg.h>

static jobject box_i(JNIEnv *e, jint v) {
    jclass c = (*e)->FindClass(e, "java/lang/Integer");
    return (*e)->CallStaticObjectMethod(e, c, (*e)->GetStaticMethodID(e, c, "valueOf", "(I)Ljava/lang/Integer;"), v);
}

static jobject box_z(JNIEnv *e, jboolean v) {
    jclass c = (*e)->FindClass(e, "java/lang/Boolean");
    return (*e)->CallStaticObjectMethod(e, c, (*e)->GetStaticMethodID(e, c, "valueOf", "(Z)Ljava/lang/Boolean;"), v);
}

static jint unbox_i(JNIEnv *e, jobject o) {
    if (o == NULL) return 0;
    return (*e)->CallIntMethod(e, o, (*e)->GetMethodID(e, (*e)->FindClass(e, "java/lang/Integer"), "intValue", "()I"));
}

static jboolean unbox_z(JNIEnv *e, jobject o) {
    if (o == NULL) return JNI_FALSE;
    return (*e)->CallBooleanMethod(e, o, (*e)->GetMethodID(e, (*e)->FindClass(e, "java/lang/Boolean"), "booleanValue", "()Z"));
}

/* Calls lygame.Engine.call(name, args) and returns its result. */
static jobject call(JNIEnv *e, const char *name, int n, ...) {
    jclass engine = (*e)->FindClass(e, "lygame/Engine");
    jmethodID m = (*e)->GetStaticMethodID(e, engine, "call", "(Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
    jobjectArray args = (*e)->NewObjectArray(e, n, (*e)->FindClass(e, "java/lang/Object"), NULL);
    va_list ap;
    va_start(ap, n);
    for (int i = 0; i < n; i++) {
        (*e)->SetObjectArrayElement(e, args, i, va_arg(ap, jobject));
    }
    va_end(ap);
    return (*e)->CallStaticObjectMethod(e, engine, m, (*e)->NewStringUTF(e, name), args);
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JAccount_nativeOnLoginSuccess(JNIEnv *e, jclass c, jobject a_loginType, jint a_timestamp, jobject a_token, jobject a_agentId) {
    call(e, "nativeOnLoginSuccess", 4, a_loginType, box_i(e, a_timestamp), a_token, a_agentId);
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JAccount_nativeOnLoginFail(JNIEnv *e, jclass c, jobject a_loginType, jobject a_code) {
    call(e, "nativeOnLoginFail", 2, a_loginType, a_code);
}

JNIEXPORT jint JNICALL Java_com_ly_core_jni_JAd_getNativeAdCount(JNIEnv *e, jclass c, jobject a_loadAdPositionName) {
    return unbox_i(e, call(e, "getNativeAdCount", 1, a_loadAdPositionName));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JAd_preloadNativeAd(JNIEnv *e, jclass c, jobject a_adPositionName, jint a_num) {
    call(e, "preloadNativeAd", 2, a_adPositionName, box_i(e, a_num));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JAd_setAutoLoadNativeAd(JNIEnv *e, jclass c, jobject a_adPositionName, jint a_auto) {
    call(e, "setAutoLoadNativeAd", 2, a_adPositionName, box_i(e, a_auto));
}

JNIEXPORT jint JNICALL Java_com_ly_core_jni_JAd_createNewNativeAd(JNIEnv *e, jclass c, jobject a_adAgentName, jobject a_adType, jobject a_adPositionName, jobject a_adUnitId) {
    return unbox_i(e, call(e, "createNewNativeAd", 4, a_adAgentName, a_adType, a_adPositionName, a_adUnitId));
}

JNIEXPORT jint JNICALL Java_com_ly_core_jni_JAd_fetchUseNativeAd(JNIEnv *e, jclass c, jobject a_adAgentName) {
    return unbox_i(e, call(e, "fetchUseNativeAd", 1, a_adAgentName));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JAd_nativeOnAdSourceLoadSuccess(JNIEnv *e, jclass c, jobject a_adAgentName) {
    call(e, "nativeOnAdSourceLoadSuccess", 1, a_adAgentName);
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JAd_nativeOnAdSourceLoadFail(JNIEnv *e, jclass c, jobject a_adAgentName) {
    call(e, "nativeOnAdSourceLoadFail", 1, a_adAgentName);
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JAd_nativeAdParamOnLoadSuccess(JNIEnv *e, jclass c, jint a_adParamId) {
    call(e, "nativeAdParamOnLoadSuccess", 1, box_i(e, a_adParamId));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JAd_nativeAdParamOnLoadFail(JNIEnv *e, jclass c, jint a_adParamId, jint a_code, jobject a_msg, jobject a_sdkCode, jobject a_sdkMsg) {
    call(e, "nativeAdParamOnLoadFail", 5, box_i(e, a_adParamId), box_i(e, a_code), a_msg, a_sdkCode, a_sdkMsg);
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JAd_nativeAdParamSetPreEcpm(JNIEnv *e, jclass c, jint a_adParamId, jint a_ecpm) {
    call(e, "nativeAdParamSetPreEcpm", 2, box_i(e, a_adParamId), box_i(e, a_ecpm));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JAd_nativeAdParamSetManualCheck(JNIEnv *e, jclass c, jint a_adParamId) {
    call(e, "nativeAdParamSetManualCheck", 1, box_i(e, a_adParamId));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JAd_nativeAdParamOnShowSuccess(JNIEnv *e, jclass c, jint a_adParamId) {
    call(e, "nativeAdParamOnShowSuccess", 1, box_i(e, a_adParamId));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JAd_nativeAdParamOnShowFailed(JNIEnv *e, jclass c, jint a_adParamId, jint a_code, jobject a_msg, jobject a_sdkCode, jobject a_sdkMsg) {
    call(e, "nativeAdParamOnShowFailed", 5, box_i(e, a_adParamId), box_i(e, a_code), a_msg, a_sdkCode, a_sdkMsg);
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JAd_nativeAdParamOnReward(JNIEnv *e, jclass c, jint a_adParamId) {
    call(e, "nativeAdParamOnReward", 1, box_i(e, a_adParamId));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JAd_nativeAdParamOnClosed(JNIEnv *e, jclass c, jint a_adParamId) {
    call(e, "nativeAdParamOnClosed", 1, box_i(e, a_adParamId));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JAd_nativeAdParamOnClicked(JNIEnv *e, jclass c, jint a_adParamId) {
    call(e, "nativeAdParamOnClicked", 1, box_i(e, a_adParamId));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JExt_nativeOnClickNotification(JNIEnv *e, jclass c, jint a_requestCode) {
    call(e, "nativeOnClickNotification", 1, box_i(e, a_requestCode));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JPay_nativeOnCheckWaitHandleOrderFinish(JNIEnv *e, jclass c, jobject a_json) {
    call(e, "nativeOnCheckWaitHandleOrderFinish", 1, a_json);
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JPay_nativeOnPayFinish(JNIEnv *e, jclass c, jint a_resp, jint a_errCode, jint a_state, jobject a_sdkOrderBatchId, jobject a_myOrderNum, jobject a_payExt) {
    call(e, "nativeOnPayFinish", 6, box_i(e, a_resp), box_i(e, a_errCode), box_i(e, a_state), a_sdkOrderBatchId, a_myOrderNum, a_payExt);
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JSdk_nativeInit(JNIEnv *e, jclass c, jint a_errCode) {
    call(e, "nativeInit", 1, box_i(e, a_errCode));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JSdk_nativeUpdate(JNIEnv *e, jclass c) {
    call(e, "nativeUpdate", 0);
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JSdk_nativeSetSplashScreen(JNIEnv *e, jclass c, jboolean a_enable) {
    call(e, "nativeSetSplashScreen", 1, box_z(e, a_enable));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JSdk_nativeOnSplashScreenFinish(JNIEnv *e, jclass c) {
    call(e, "nativeOnSplashScreenFinish", 0);
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JSdk_nativeOnBecameForeground(JNIEnv *e, jclass c) {
    call(e, "nativeOnBecameForeground", 0);
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JSdk_nativeOnBecameBackground(JNIEnv *e, jclass c) {
    call(e, "nativeOnBecameBackground", 0);
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JSdk_nativeSetUserAgreement(JNIEnv *e, jclass c, jboolean a_agree) {
    call(e, "nativeSetUserAgreement", 1, box_z(e, a_agree));
}

JNIEXPORT jboolean JNICALL Java_com_ly_core_jni_JSdk_nativeIsAgreeUserAgreement(JNIEnv *e, jclass c) {
    return unbox_z(e, call(e, "nativeIsAgreeUserAgreement", 0));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JSdk_nativeOnExitGame(JNIEnv *e, jclass c, jboolean a_exit) {
    call(e, "nativeOnExitGame", 1, box_z(e, a_exit));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JSdk_nativeGetAntiAddictionInfoResult(JNIEnv *e, jclass c, jint a_code, jobject a_openId, jint a_type) {
    call(e, "nativeGetAntiAddictionInfoResult", 3, box_i(e, a_code), a_openId, box_i(e, a_type));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JSdk_nativeOnJumpMarketReturn(JNIEnv *e, jclass c, jboolean a_hasReview) {
    call(e, "nativeOnJumpMarketReturn", 1, box_z(e, a_hasReview));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JSdk_nativeOnOpenMiniAppReturn(JNIEnv *e, jclass c, jboolean a_success) {
    call(e, "nativeOnOpenMiniAppReturn", 1, box_z(e, a_success));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JShare_nativeOnShareFinish(JNIEnv *e, jclass c, jint a_ret, jobject a_cbId) {
    call(e, "nativeOnShareFinish", 2, box_i(e, a_ret), a_cbId);
}

JNIEXPORT jobject JNICALL Java_com_ly_core_jni_JSystem_nativeGetProperty(JNIEnv *e, jclass c, jobject a_key) {
    return call(e, "nativeGetProperty", 1, a_key);
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JSystem_nativeSetProperty__Ljava_lang_String_2I(JNIEnv *e, jclass c, jobject a_key, jint a_value) {
    call(e, "nativeSetProperty", 2, a_key, box_i(e, a_value));
}

JNIEXPORT void JNICALL Java_com_ly_core_jni_JSystem_nativeSetProperty__Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *e, jclass c, jobject a_key, jobject a_value) {
    call(e, "nativeSetProperty", 2, a_key, a_value);
}

JNIEXPORT jobject JNICALL Java_com_ly_core_jni_JSystem_nativeGetDeviceId(JNIEnv *e, jclass c) {
    return call(e, "nativeGetDeviceId", 0);
}

JNIEXPORT jobject JNICALL Java_com_ly_core_jni_JSystem_nativeGetDeviceUserId(JNIEnv *e, jclass c) {
    return call(e, "nativeGetDeviceUserId", 0);
}

JNIEXPORT jobject JNICALL Java_com_ly_core_jni_JSystem_nativeGetDeviceUserToken(JNIEnv *e, jclass c) {
    return call(e, "nativeGetDeviceUserToken", 0);
}

JNIEXPORT jboolean JNICALL Java_com_ly_core_nativeapi_AdsApi_isAdReady(JNIEnv *e, jclass c, jobject a_adPositionName) {
    return unbox_z(e, call(e, "isAdReady", 1, a_adPositionName));
}

JNIEXPORT void JNICALL Java_com_ly_core_nativeapi_AdsApi_openAd(JNIEnv *e, jclass c, jobject a_adPositionName) {
    call(e, "openAd", 1, a_adPositionName);
}

JNIEXPORT void JNICALL Java_com_ly_core_nativeapi_AdsApi_openAd2(JNIEnv *e, jclass c, jobject a_adPositionName, jobject a_callback) {
    call(e, "openAd2", 2, a_adPositionName, a_callback);
}

JNIEXPORT void JNICALL Java_com_ly_core_nativeapi_AdsApi_closeAd(JNIEnv *e, jclass c, jobject a_adPositionName) {
    call(e, "closeAd", 1, a_adPositionName);
}

JNIEXPORT void JNICALL Java_com_ly_core_nativeapi_AdsApi_closeAllBannerAd(JNIEnv *e, jclass c) {
    call(e, "closeAllBannerAd", 0);
}

JNIEXPORT void JNICALL Java_com_ly_core_nativeapi_AdsApi_loadExpressAd(JNIEnv *e, jclass c, jobject a_adPositionName, jint a_width, jint a_height) {
    call(e, "loadExpressAd", 3, a_adPositionName, box_i(e, a_width), box_i(e, a_height));
}

JNIEXPORT void JNICALL Java_com_ly_core_nativeapi_AdsApi_openExpressAd(JNIEnv *e, jclass c, jobject a_adPositionName, jint a_width, jint a_height, jint a_left, jint a_top, jobject a_callback) {
    call(e, "openExpressAd", 6, a_adPositionName, box_i(e, a_width), box_i(e, a_height), box_i(e, a_left), box_i(e, a_top), a_callback);
}

JNIEXPORT jobject JNICALL Java_com_ly_core_nativeapi_AdsApi_getContentAdParam(JNIEnv *e, jclass c, jobject a_adPositionName) {
    return call(e, "getContentAdParam", 1, a_adPositionName);
}
