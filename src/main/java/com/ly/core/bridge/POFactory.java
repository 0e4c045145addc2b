/*
 * Lazily creates one shared factory that holds six bridge implementations, all built together in
 * init on the first getInstance call. Getters hand them out as their interfaces, while setters
 * accept only the concrete Impl classes, so any replacement must extend them. setResource pushes a
 * Resources object and a package name to both ResUtil and ResourcesUtil.
 */
package com.ly.core.bridge;

import android.content.res.Resources;

import com.ly.child.ResourcesUtil;
import com.ly.core.utils.ResUtil;

public class POFactory {
    private static POFactory mInstance = null;

    public static POFactory getInstance() {
        // init runs right after construction and only on this first call. Later calls return the
        // existing instance, so fields changed through the setters are kept, including a null
        // passed to a setter, which its getter then returns.
        if (mInstance == null) {
            mInstance = new POFactory();
            mInstance.init();
        }
        return mInstance;
    }

    ApplicationLoaderImpl mApplicationLoaderImpl;
    ActivityLoaderImpl mActivityLoaderImpl;
    SdkApiImpl mSdkApiImpl;
    AppInfoApiImpl mAppInfoApiImpl;
    AdsApiImpl mAdsApiImpl;
    AnalyticsApiImpl mAnalyticsApiImpl;

    private void init() {
        mApplicationLoaderImpl = new ApplicationLoaderImpl();
        mActivityLoaderImpl = new ActivityLoaderImpl();
        mSdkApiImpl = new SdkApiImpl();
        mAppInfoApiImpl = new AppInfoApiImpl();
        mAdsApiImpl = new AdsApiImpl();
        mAnalyticsApiImpl = new AnalyticsApiImpl();
    }

    public void setResource(Resources resource, String packageName) {
        ResUtil.setResource(resource, packageName);
        ResourcesUtil.setResource(resource, packageName);
    }

    public IApplicationLoader getApplicationLoader() {
        return mApplicationLoaderImpl;
    }

    public void setApplicationLoader(ApplicationLoaderImpl impl) {
        mApplicationLoaderImpl = impl;
    }

    public IActivityLoader getActivityLoader() {
        return mActivityLoaderImpl;
    }

    public void setActivityLoader(ActivityLoaderImpl impl) {
        mActivityLoaderImpl = impl;
    }

    public ISdkApi getSdkApi() {
        return mSdkApiImpl;
    }

    public void setSdkApi(SdkApiImpl impl) {
        mSdkApiImpl = impl;
    }

    public IAppInfoApi getAppInfoApi() {
        return mAppInfoApiImpl;
    }

    public void setAppInfoApi(AppInfoApiImpl impl) {
        mAppInfoApiImpl = impl;
    }

    public IAnalyticsApi getAnalyticsApi() { return mAnalyticsApiImpl; }

    public void setAnalyticsApi(AnalyticsApiImpl impl) { mAnalyticsApiImpl = impl; }

    public IAdsApi getAdsApi() {
        return mAdsApiImpl;
    }

    public void setAdsApi(AdsApiImpl impl) {
        mAdsApiImpl = impl;
    }
}
