/*
 * Integration tests that launch a separate JVM running lygame.StubServer from target/classes with
 * a .jks key store path, wait for its first output line to contain "listening", and destroy it
 * after all tests. One test checks that thresholds fetched at app start are stored and then decide
 * when an analytics event is sent for shown videos; the other opens a mini game page and drives
 * its JavaScript bridge directly.
 */
package com.ly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Activity;
import android.content.Intent;

import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.bridge.POFactory;
import com.ly.core.jni.JSdk;
import com.ly.core.miniapp.MiniAppActivity;
import com.ly.core.miniapp.MiniAppWebView;
import com.ly.core.utils.LocalStorageUtil;
import com.ly.plugins.analytics.StubAnalyticsAgent;
import com.reyun.tracking.sdk.Tracking;

import lygame.Engine;
import lygame.HostApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** Jobs that talk to the game's servers, here the stand-in server process (stubs/). */
public class ServerJobsTest extends AppHarness {
    /**
     * Shared by both tests; started once in startServer and destroyed in stopServer.
     */
    private static Process sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        // Uses the same Java installation that runs the tests, so no java needs to be on the PATH.
        String javaBin = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // redirectErrorStream merges stderr into stdout, so the single reader also sees a startup
        // failure message.
        sServer = new ProcessBuilder(javaBin, "-cp", "target/classes", "lygame.StubServer", "target/server/server.jks")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(sServer.getInputStream()));
        String line = out.readLine();
        // A null line means the process exited before writing; any other line without "listening"
        // is shown in the failure message.
        assertTrue("server did not start: " + line, line != null && line.contains("listening"));
        // Keeps draining output on a background thread; otherwise the server could block once the
        // pipe buffer fills.
        new Thread(() -> {
            try {
                while (out.readLine() != null) { }
            } catch (Exception ignored) { }
        }).start();
    }

    @AfterClass
    public static void stopServer() {
        sServer.destroy();
    }

    @Test
    public void trackingIOThresholdsComeFromTheServerAndVideoShowsPastThemSendEvent11() throws Exception {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        // the start posted projectId 12 (from the channel "12_34") to the gateway
        waitFor(() -> LocalStorageUtil.getInt("TrackingIO_videoEcpmReport", -1) == 50);
        assertEquals(50, analytics.getTrackingIOVideoEcpmReport());
        assertEquals(1, analytics.getTrackingIOVideoInvalidNum());
        assertEquals(24 * 3600, LocalStorageUtil.getLong("TrackingIO_activateTimeToEndUpTime", -1));
        assertTrue(analytics.isEnableTrackingIO());
        StubAnalyticsAgent trackingIO = HostApplication.trackingIO;
        // Waits for init status 2, the value AppStartTest expects from every initialised agent,
        // before any event is checked.
        waitFor(() -> trackingIO.getInitStatus() == 2);

        // An ecpm of 60 is above the stored threshold of 50; two shows at 60 give the revenue of
        // 120 asserted at the end.
        Map<String, Object> video = new HashMap<>();
        video.put("adAgentName", "StubAd");
        video.put("adType", "video");
        video.put("appId", "app1");
        video.put("ecpm", 60);
        Engine.configAd("video1", video);
        Engine.loadAd("video1");
        POFactory.getInstance().getAdsApi().openAd(activity, "video1", null);
        idle();
        // one video is the invalid number: no event yet
        assertFalse(trackingIO.events.contains("event [event_11]"));
        Engine.loadAd("video1");
        POFactory.getInstance().getAdsApi().openAd(activity, "video1", null);
        idle();
        // The second show passes the invalid number of 1, so event_11 is now sent.
        assertTrue(trackingIO.events.contains("event [event_11]"));
        // The registered account id is expected to equal the tracking SDK's device id.
        assertEquals(Tracking.getDeviceId(), Tracking.getRegisterAccountId());
        assertEquals(120, analytics.getTrackingIORevenue());
    }

    @Test
    public void miniAppOpensAKnownAppWithItsBridgeAndToastsAnUnknownOne() throws Exception {
        // With argument 0, mini app support is reported on and opening mini1 is accepted; the page
        // starts asynchronously, hence the waitFor.
        assertTrue(JSdk.isOpenMiniApp(0));
        assertTrue(JSdk.openMiniApp(0, "mini1"));
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MiniAppActivity.class.getName(), started[0].getComponent().getClassName());

        // Robolectric only records the started intent, so the page is built from it here.
        MiniAppActivity page = Robolectric.buildActivity(MiniAppActivity.class, started[0]).setup().get();
        assertEquals("https://miniapp.example/games/mini1/index.html", shadowOf(page.mWebView).getLastLoadedUrl());
        // The task label is read by reflection from Activity's private mTaskDescription field.
        Field taskDescription = Activity.class.getDeclaredField("mTaskDescription");
        taskDescription.setAccessible(true);
        assertEquals("Mini One", ((ActivityManager.TaskDescription) taskDescription.get(page)).getLabel());

        // An inner-class instance bound to this page's web view, called directly as page
        // JavaScript would call it.
        MiniAppWebView.H5Bridge bridge = page.mWebView.new H5Bridge();
        assertEquals("mini1", bridge.getAppid());
        assertEquals(com.ly.core.System.getDeviceId(), bridge.getDeviceId());
        bridge.showToast("hi");
        idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // An app id the server does not know ends in a failure toast instead of a new page.
        bridge.navigateToMiniProgram("{\"appId\":\"unknown\"}");
        waitFor(() -> "打开小游戏失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(page);
    }
}
