/*
 * Checks app start and SDK plumbing on the MainActivity that AppHarness builds: managers
 * initialise and fill properties, only initialised agents hear lifecycle events, and the engine
 * hears of background and foreground. It also checks how permission results set
 * sys_permissionInited, when checkMDID makes an agent wait, that the signature check in
 * attachBaseContext ends the process, and how WebViewActivity handles its title, URL, back key and
 * links. Several tests add agents to the shared CrashManager or set static fields.
 */
package com.ly.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ly.AppHarness;
import com.ly.child.ActivityRequestCode;
import com.ly.child.BaseCrashAgent;
import com.ly.core.base.BaseManager;
import com.ly.core.crash.CrashManager;
import com.ly.core.jni.JSystem;
import com.ly.core.ui.WebViewActivity;
import com.torsavo.MainActivity;
import com.torsavo.R;

import lygame.HostApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each test starts from the harness's app, already created and idled past the first permission
 * checks, with the engine's callback log cleared.
 */
public class AppStartTest extends AppHarness {

    /** A plugin that records the lifecycle events it hears. */
    static class RecordingAgent extends BaseCrashAgent {
        /**
         * Filled in call order; tests compare its toString, e.g. "[resume, back, pause, stop]".
         */
        final List<String> events = new ArrayList<>();

        @Override public String getAgentName() { return "Recording"; }
        /**
         * Reports success as soon as it is asked to init.
         */
        @Override public void init(Activity activity) { onInitSuccess(); }
        /**
         * Null lists name no permissions, which checkMDID treats as nothing to wait for.
         */
        @Override public List<String> getNecessaryPermissionList() { return null; }
        @Override public List<String> getOptionalPermissionList() { return null; }
        @Override public void setUserSceneTag(Context context, int sceneTag) {}
        @Override public void reportException(Context context, int level, String tag, String message, String stack) {}
        @Override public void applicationAttachBaseContext(Application application, Context context) { events.add("attach"); }
        @Override public void onResume(Activity activity) { events.add("resume"); }
        @Override public void onPause(Activity activity) { events.add("pause"); }
        @Override public void onStop(Activity activity) { events.add("stop"); }
        @Override public void onBackPressed(Activity activity) { events.add("back"); }
    }

    @Test
    public void appStartInitialisesManagersAndFillsProperties() {
        // The harness's activity is the one the SDK keeps as main, and MainActivity is the start
        // class that the notification receiver relaunches.
        assertSame(activity, SdkManager.getMainActivity());
        assertEquals(MainActivity.class, AM.getStartActivityClass());
        // Each of the seven host agents must reach status 2 after start; the agent name labels a
        // failing assertion.
        for (com.ly.child.BaseAgent agent : new com.ly.child.BaseAgent[]{HostApplication.market, HostApplication.account,
                HostApplication.pay, HostApplication.share, HostApplication.ad, HostApplication.crash, HostApplication.analytics}) {
            assertEquals(agent.getAgentName(), 2, agent.getInitStatus());
        }
        assertEquals("com.torsavo", System.getPackageName());
        assertEquals("LyGame", System.getAppName());
        assertEquals("1.0", System.getVersionName());
        assertEquals("1", JSystem.nativeGetProperty("sys_loadSdk"));
        assertEquals("1", JSystem.nativeGetProperty("sys_permissionInited"));
        assertEquals("1", JSystem.nativeGetProperty("sys_android_oaidInited"));
        assertNotNull(System.getDeviceId());
    }

    @Test
    public void lifecycleReachesInitialisedAgentsOnly() {
        // Two agents on the shared CrashManager; only the first goes through loadInit, so only it
        // should hear events.
        RecordingAgent inited = new RecordingAgent();
        RecordingAgent notInited = new RecordingAgent();
        CrashManager.getInstance().addAgent(inited);
        CrashManager.getInstance().addAgent(notInited);
        inited.loadInit(activity, null);

        // Resume, back press, pause and stop run in this order to match the expected event list.
        controller.resume();
        activity.onBackPressed();
        // The process is listed as cached so that the coming stop is seen as a move to the
        // background.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        ApplicationLoader.mRefCount = 1; // only this activity is started (earlier tests leave theirs)
        controller.pause().stop();
        assertEquals("[resume, back, pause, stop]", inited.events.toString());
        assertTrue(notInited.events.isEmpty());

        // the last stop in the background, then a start in the foreground, reach the engine
        assertEquals(1, heard("nativeOnBecameBackground").size());
        // Foreground importance is set before start, so the start counts as a return to the
        // foreground.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        controller.start();
        assertEquals(1, heard("nativeOnBecameForeground").size());
    }

    /**
     * Makes the shadow ActivityManager list only this process, as package com.torsavo with this
     * pid, at the given importance; the tests use it to steer foreground and background checks.
     */
    private void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo("com.torsavo", android.os.Process.myPid(), null);
        info.importance = importance;
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void permissionResultSetsPermissionInited() {
        // Cleared first so each assertion shows what the following result changed.
        JSystem.nativeSetProperty("sys_permissionInited", 0);
        // Under code 7 the flag stays 0 for a granted CAMERA and for a denied READ_PHONE_STATE,
        // and turns 1 only for the result that includes a granted INTERNET.
        activity.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("0", JSystem.nativeGetProperty("sys_permissionInited"));
        activity.onRequestPermissionsResult(7, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("0", JSystem.nativeGetProperty("sys_permissionInited"));
        activity.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA", "android.permission.INTERNET"},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("1", JSystem.nativeGetProperty("sys_permissionInited"));
        JSystem.nativeSetProperty("sys_permissionInited", 0);
        // The SDK's own request code sets the flag even with empty permission and result arrays.
        activity.onRequestPermissionsResult(ActivityRequestCode.REQUEST_PERMISSIONS_CODE, new String[0], new int[0]);
        assertEquals("1", JSystem.nativeGetProperty("sys_permissionInited"));
    }

    @Test
    public void mdidGateOnAgentInit() {
        // checkMDID is asked through CrashManager as a BaseManager; true means the agent need not
        // wait for device ids.
        BaseManager manager = CrashManager.getInstance();
        RecordingAgent none = new RecordingAgent();
        RecordingAgent phone = new RecordingAgent() {
            @Override public List<String> getNecessaryPermissionList() { return Arrays.asList(Manifest.permission.READ_PHONE_STATE); }
        };
        RecordingAgent internet = new RecordingAgent() {
            @Override public List<String> getNecessaryPermissionList() { return Arrays.asList(Manifest.permission.INTERNET); }
            @Override public List<String> getOptionalPermissionList() { return Arrays.asList(Manifest.permission.READ_PHONE_STATE); }
        };
        RecordingAgent optionalPhone = new RecordingAgent() {
            @Override public List<String> getOptionalPermissionList() { return Arrays.asList(Manifest.permission.READ_PHONE_STATE); }
        };
        // sInitMDIDStatus is static and shared, so it is saved here and put back in finally.
        int status = System.sInitMDIDStatus;
        try {
            // At status 1: phone (necessary READ_PHONE_STATE) and optionalPhone (only optional
            // READ_PHONE_STATE) must wait, while internet (necessary INTERNET, optional
            // READ_PHONE_STATE) need not.
            System.sInitMDIDStatus = 1;
            assertFalse(manager.checkMDID(phone));
            assertTrue(manager.checkMDID(internet));
            assertFalse(manager.checkMDID(optionalPhone));
            // nothing was collected to ask for: no wait
            assertTrue(manager.checkMDID(none));
            // At status 2 even the agent with a necessary READ_PHONE_STATE no longer waits.
            System.sInitMDIDStatus = 2;
            assertTrue(manager.checkMDID(phone));
        } finally {
            System.sInitMDIDStatus = status;
        }
    }

    @Test
    public void signatureCheckEndsTheProcessWhenOnAndUnlisted() {
        RecordingAgent agent = new RecordingAgent();
        CrashManager.getInstance().addAgent(agent);
        Application app = RuntimeEnvironment.getApplication();

        // off (the default): start goes on
        ApplicationLoader.attachBaseContext(app, app.getBaseContext());
        assertEquals("[attach]", agent.events.toString());

        // Turned on through the SDK API; the finally clears the static flag so later tests start
        // with the check off.
        com.ly.core.bridge.POFactory.getInstance().getSdkApi().setCheckSignature(true);
        try {
            ApplicationLoader.attachBaseContext(app, app.getBaseContext());
        } finally {
            System.sCheckSignature = false;
        }
        // ShadowProcess records the kill instead of ending the test JVM, so the assertions can
        // still run.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // Still one attach: with the check on, the second call ends the process before the plugin
        // is told.
        assertEquals("[attach]", agent.events.toString());
    }

    @Test
    public void webViewActivityShowsTitleLoadsUrlAndWalksBack() {
        // Title and URL travel as the TITLE and URL extras, the same ones UserAgreementActivity
        // fills.
        Intent intent = new Intent(activity, WebViewActivity.class)
                .putExtra(WebViewActivity.TITLE, "Help").putExtra(WebViewActivity.URL, "https://example.org/help");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Help", ((TextView) page.findViewById(R.id.ly_webview_title)).getText().toString());
        WebView webView = page.findViewById(R.id.ly_webview_webview);
        assertEquals("https://example.org/help", shadowOf(webView).getLastLoadedUrl());

        // With history, the back key goes back one page and keeps the activity; without history,
        // it finishes the activity.
        shadowOf(webView).setCanGoBack(true);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        // a non-http link goes to the system
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/business");
        // The link is handed out rather than loaded: the started intent's data is the same URI.
        assertEquals("weixin://dl/business", shadowOf(page).getNextStartedActivity().getData().toString());
    }

    @Test
    public void webViewActivityWithoutUrlToastsAndCloses() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(activity, WebViewActivity.class)).setup().get();
        // Idled so posted work, such as the toast, runs before it is checked.
        idle();
        assertEquals("地址不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
