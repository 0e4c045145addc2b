/*
 * Tests what the SDK reports about the device and the app: the device id lookup that queues
 * callbacks and answers them with ids read from JVM system properties, the token request that
 * waits for an app key, and app info with project and channel taken from the hume.channel setting.
 * It also covers which device info keys appear for given flags and permissions, network state
 * codes, safe insets, installed app checks, and how string properties convert to int and boolean.
 */
package com.ly.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ly.AppHarness;
import com.ly.child.ActivityRequestCode;
import com.ly.core.bridge.IAppInfoApi;
import com.ly.core.bridge.POFactory;
import com.ly.core.jni.JSystem;
import com.ly.utils.AppInfoUtil;
import com.reyun.tracking.sdk.Tracking;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceInfoTest extends AppHarness {

    /**
     * Answers are joined with spaces; the expected strings show missing ids arriving as empty
     * strings, e.g. "true oa-1 va-1 " with no aaid.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * JUnit builds a new test instance per test, so results starts empty in each.
     */
    private final System.InitMDIDInfoCallback callback = new System.InitMDIDInfoCallback() {
        @Override
        public void onInitFinish(boolean ok, String oaid, String vaid, String aaid) {
            results.add(ok + " " + oaid + " " + vaid + " " + aaid);
        }
    };

    @Test
    public void mdidGivesIdsToQueuedCallbacks() {
        // The mdid lookup here takes its ids from these JVM properties; they are cleared in
        // finally so other tests see none.
        java.lang.System.setProperty("mdid.oaid", "oa-1");
        java.lang.System.setProperty("mdid.vaid", "va-1");
        try {
            // Status 0 and flag 0 make this call start a lookup rather than answer from an earlier
            // one.
            System.sInitMDIDStatus = 0;
            JSystem.nativeSetProperty("sys_android_oaidInited", 0);
            System.initMDIDInfo(callback);
            idle();
            assertEquals("[true oa-1 va-1 ]", results.toString());
            assertEquals("1", JSystem.nativeGetProperty("sys_android_oaidInited"));
            // finished: a later caller is answered at once
            System.initMDIDInfo(callback);
            // Answered without idling, so no second lookup was queued.
            assertEquals("true oa-1 va-1 ", results.get(1));
            // the engine reads the ids once, into the device info
            Map<String, String> info = JSystem.initDeviceInfo(false, false, false, false, false);
            assertEquals("oa-1", info.get("android_oaid"));
            assertNull(JSystem.initDeviceInfo(false, false, false, false, false).get("android_oaid"));
        } finally {
            java.lang.System.clearProperty("mdid.oaid");
            java.lang.System.clearProperty("mdid.vaid");
        }
    }

    @Test
    public void mdidWithoutIdsAnswersFalse() {
        // A null sMDIDInfo leaves nothing to read, so the callback gets false with three empty ids
        // and the status ends at 2.
        System.sInitMDIDStatus = 0;
        System.sMDIDInfo = null;
        System.initMDIDInfo(callback);
        idle();
        assertEquals("[false   ]", results.toString());
        assertEquals(2, System.sInitMDIDStatus);
    }

    @Test
    public void aliyunTokenRetriesUntilAnAppKeyIsGivenAndTrackingIdIsSet() throws Exception {
        // started without an app key: the service refuses and the SDK retries every 3 s
        assertNull(JSystem.nativeGetProperty("aliyun_deviceToken"));
        // The key is set before the permission result with the SDK's request code, and the 3.1 s
        // idle covers one 3 s retry interval.
        JSystem.nativeSetProperty("AliyunDevice_appKey", "key1");
        activity.onRequestPermissionsResult(ActivityRequestCode.REQUEST_PERMISSIONS_CODE, new String[0], new int[0]);
        idleFor(3100);
        waitFor(() -> JSystem.nativeGetProperty("aliyun_deviceToken") != null);
        assertTrue(JSystem.nativeGetProperty("aliyun_deviceToken").startsWith("key1-"));
        // The same run also stores the tracking SDK's device id as a property.
        assertEquals(Tracking.getDeviceId(), JSystem.nativeGetProperty("TrackingIO_deviceId"));
    }

    @Test
    public void appInfoReadsPackageAndHumeChannel() {
        // Every value in the map is a string, so versionCode is compared as "1".
        Map<String, String> info = JSystem.initAppInfo();
        assertEquals("com.torsavo", info.get("packageName"));
        assertEquals("LyGame", info.get("appName"));
        assertEquals("1", info.get("versionCode"));
        // -Dhume.channel=12_34 (pom.xml)
        assertEquals("12", info.get("projectId"));
        // "12_34" splits at the underscore into projectId 12 and channelId 34.
        assertEquals("34", info.get("channelId"));
        IAppInfoApi api = POFactory.getInstance().getAppInfoApi();
        assertEquals("12", api.getAppProjectId());
        assertEquals("34", AppInfoUtil.getProperty("channelId"));
        assertEquals(30, api.getTargetSdkVersion());
    }

    @Test
    public void deviceInfoFollowsItsFlagsAndPermissions() throws Exception {
        Application app = SdkManager.getApplication();
        // With READ_PHONE_STATE denied and INTERNET granted, android_id is present and imei is
        // not; wifiMac appears only if the host has a wlan0 with a hardware address.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Map<String, String> info = JSystem.initDeviceInfo(true, true, true, false, false);
        assertTrue(info.containsKey("android_id"));
        assertFalse(info.containsKey("imei"));
        // The expected MAC is the host's own wlan0 address as lowercase hex without separators,
        // e.g. bytes 0x0A and 0xFF give "0aff".
        NetworkInterface wlan0 = NetworkInterface.getByName("wlan0");
        if (wlan0 != null && wlan0.getHardwareAddress() != null) {
            StringBuilder mac = new StringBuilder();
            for (byte b : wlan0.getHardwareAddress()) {
                mac.append(String.format("%02x", b));
            }
            assertEquals(mac.toString(), info.get("wifiMac"));
        } else {
            assertFalse(info.containsKey("wifiMac"));
        }

        // With the permission granted, imei and imsi appear; with only the first flag true,
        // android_id does not.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        info = JSystem.initDeviceInfo(true, false, false, false, false);
        assertTrue(info.containsKey("imei"));
        assertTrue(info.containsKey("imsi"));
        assertFalse(info.containsKey("android_id"));
        // privacy info wanted but not agreed: nothing that needs a permission
        info = JSystem.initDeviceInfo(true, true, false, true, false);
        assertFalse(info.containsKey("imei"));
        assertFalse(info.containsKey("wifiMac"));
    }

    @Test
    public void networkStateSafeInsetsAndInstalledApps() {
        ConnectivityManager cm = (ConnectivityManager) SdkManager.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Traced below: connected wifi gives 2, connected mobile gives 1, and disconnected gives
        // -1, the same from JSystem and System.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, JSystem.getNetWorkState());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, System.getNetWorkState());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        assertEquals(-1, JSystem.getNetWorkState());

        // no display cutout here: no insets
        assertNull(JSystem.getSafeInsets());

        // The app's own package counts as installed; an unknown package does not.
        assertTrue(JSystem.checkAppInstalled("com.torsavo"));
        assertFalse(POFactory.getInstance().getSdkApi().checkAppInstalled("com.example.none"));
        assertTrue(JSystem.isMainProcess());
    }

    @Test
    public void propertyConversions() {
        // Values are stored as strings even when set from a number, as with p_zero.
        JSystem.nativeSetProperty("p_num", "12");
        JSystem.nativeSetProperty("p_word", "abc");
        JSystem.nativeSetProperty("p_zero", 0);
        JSystem.nativeSetProperty("p_true", "TRUE");
        JSystem.nativeSetProperty("p_empty", "");
        // Ints parse the text and fall back to the default otherwise: "12" gives 12, while "abc"
        // and a missing key give 5.
        assertEquals(12, System.getPropertyInt("p_num", 5));
        assertEquals(5, System.getPropertyInt("p_word", 5));
        assertEquals(5, System.getPropertyInt("p_missing", 5));
        // Booleans, traced: "12" and "TRUE" read true, "0" and "abc" read false.
        assertTrue(System.getPropertyBoolean("p_num", false));
        assertFalse(System.getPropertyBoolean("p_zero", true));
        assertTrue(System.getPropertyBoolean("p_true", false));
        assertFalse(System.getPropertyBoolean("p_word", true));
        assertTrue(System.getPropertyBoolean("p_empty", true));
        IAppInfoApi api = POFactory.getInstance().getAppInfoApi();
        assertEquals(12, api.getPropertyInt("p_num", 0));
        assertFalse(api.getPropertyBoolean("p_zero", true));
        assertEquals(5, AppInfoUtil.getPropertyInt("p_word", 5));
        assertTrue(AppInfoUtil.getPropertyBoolean("p_empty", true));
        // The user id is the device id prefixed with "android_".
        assertEquals("android_" + System.getDeviceId(), api.getUserId());
    }
}
