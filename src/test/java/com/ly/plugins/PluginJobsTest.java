/*
 * Drives the engine-facing bridges (JAccount, JPay, JShare, JAnalytics, JCrash) against the stub
 * agents the harness installs and checks which engine callbacks they raise and with what
 * arguments. Each test calls a bridge and, where the answer is posted rather than given at once,
 * runs the looper with idleFor. It then reads the recorded callbacks with heard, which returns
 * them as "name [args]" strings in arrival order. The assertions expect each list to start empty
 * in every test, so an index like get(3) counts all callbacks of that name within the one test.
 * Agents a test adds itself are registered on the shared manager singletons, and whether they are
 * reached depends on whether their init ran.
 */
package com.ly.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ly.AppHarness;
import com.ly.child.pay.PayRequest;
import com.ly.child.pay.PayResponse;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.bridge.AccountApiImpl;
import com.ly.core.bridge.POFactory;
import com.ly.core.bridge.callback.LoginCallback;
import com.ly.core.jni.JAccount;
import com.ly.core.jni.JAnalytics;
import com.ly.core.jni.JCrash;
import com.ly.core.jni.JPay;
import com.ly.core.jni.JShare;
import com.ly.core.jni.JSystem;
import com.ly.core.pay.PayFactory;
import com.ly.core.pay.PayManager;
import com.ly.core.share.ShareManager;
import com.ly.core.utils.LocalStorageUtil;
import com.ly.plugins.analytics.StubAnalyticsAgent;
import com.ly.plugins.pay.StubPayAgent;
import com.ly.plugins.share.StubShareAgent;

import lygame.HostApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginJobsTest extends AppHarness {

    /**
     * Builds a parameter map from alternating keys and values, e.g. map("id", 7, "payType",
     * "stub") gives {id=7, payType=stub}; a later duplicate key overwrites the earlier one.
     */
    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            // Each key must be a String or the cast throws ClassCastException, and an odd argument
            // count throws ArrayIndexOutOfBoundsException at i + 1.
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void loginByNamedAgentPlatformAndUnsupported() {
        JAccount.login("stub");
        String success = heard("nativeOnLoginSuccess").get(0);
        // The success callback carries the requested platform and then the open id, which
        // StubAccountAgent builds as "stub_" plus eight random characters, so only the prefix is
        // checked.
        assertTrue(success, success.startsWith("nativeOnLoginSuccess [stub, ") && success.contains(", stub_"));

        // "platform" and "platform_<its platform>" are the market's account
        JAccount.login("platform");
        JAccount.login("platform_stub");
        // All three names ("stub", "platform", "platform_stub") reach the same stub agent, giving
        // three successes.
        assertEquals(3, heard("nativeOnLoginSuccess").size());

        // An unknown name fails through nativeOnLoginFail with the name and a fixed message rather
        // than throwing; the "platform_" prefix does not help when the platform after it is not
        // installed.
        JAccount.login("platform_qq");
        JAccount.login("qq");
        assertEquals(Arrays.asList("nativeOnLoginFail [platform_qq, 登录失败，暂不支持此登录方式]",
                "nativeOnLoginFail [qq, 登录失败，暂不支持此登录方式]"), heard("nativeOnLoginFail"));
        assertTrue(JAccount.isSupportLogin("platform"));
        assertFalse(JAccount.isSupportLogin("qq"));

        final List<String> results = new ArrayList<>();
        // AccountApiImpl answers through its LoginCallback rather than engine callbacks, and the
        // success extra is the platform name "stub", not the open id.
        new AccountApiImpl().login(activity, "stub", new LoginCallback() {
            @Override public void onLoginSuccess(String extra) { results.add("ok " + extra); }
            @Override public void onLoginFail(String code, String message) { results.add("fail " + code); }
        });
        assertEquals("[ok stub]", results.toString());
    }

    @Test
    public void payPendingOrdersAndErrors() {
        // no pending orders: the engine hears an empty list at once, and a later check still runs
        JPay.checkWaitHandleOrder();
        idleFor(150);
        assertEquals("[nativeOnCheckWaitHandleOrderFinish [[]]]", heard("nativeOnCheckWaitHandleOrderFinish").toString());

        // The stub agent does not pay, so the callback reads id 7, result 1, code 401, the
        // message, the order number and an empty extra map.
        JPay.pay(map("id", 7, "payType", "stub", "orderNum", "o-1"));
        idleFor(150);
        // unpaid: result 1, the billing error 401
        assertEquals("[nativeOnPayFinish [7, 1, 401, 支付请求失败！, o-1, {}]]", heard("nativeOnPayFinish").toString());

        // No agent has payType "none", which gives code 101 instead of 401.
        JPay.pay(map("id", 8, "payType", "none", "orderNum", "o-2"));
        idleFor(150);
        assertTrue(heard("nativeOnPayFinish").get(1).startsWith("nativeOnPayFinish [8, 1, 101, "));

        JPay.checkWaitHandleOrder();
        idleFor(150);
        // Only o-1, which reached an agent and failed, is listed as waiting with status 0; o-2,
        // which found no agent, is absent.
        assertEquals("nativeOnCheckWaitHandleOrderFinish [[{\"orderNum\":\"o-1\",\"status\":0}]]", heard("nativeOnCheckWaitHandleOrderFinish").get(1));

        // payOrderNum on an order number the manager does not know answers code 108.
        JPay.payOrderNum(map("id", 9, "orderNum", "o-404"));
        idleFor(150);
        assertTrue(heard("nativeOnPayFinish").get(2).startsWith("nativeOnPayFinish [9, 1, 108, "));

        // a paid answer comes from a billing agent of the tests alone
        StubPayAgent paid = new StubPayAgent() {
            @Override public String getPayType() { return "paid"; }
            @Override public void pay(Activity activity, PayRequest payRequest) {
                PayResponse payResponse = PayFactory.createPayResponse();
                payResponse.setOrderNum(payRequest.getOrderNum());
                payResponse.setResultSuccess();
                PayManager.getInstance().onPayFinish(this, payRequest, payResponse);
            }
        };
        // The agent is both added and initialised before paying; the next test shows that an added
        // but uninitialised agent answers 102 instead.
        PayManager.getInstance().addAgent(paid);
        paid.init(activity);
        JPay.pay(map("id", 10, "payType", "paid", "orderNum", "o-5"));
        idleFor(150);
        // Success reads result 0 and code 0; this is the fourth nativeOnPayFinish of the test,
        // hence get(3).
        assertEquals("nativeOnPayFinish [10, 0, 0, 支付成功！, o-5, {}]", heard("nativeOnPayFinish").get(3));
    }

    @Test
    public void payWithAnAgentNotYetInitialisedAnswers102ThenInitialisesIt() {
        StubPayAgent late = new StubPayAgent() {
            @Override public String getPayType() { return "late"; }
        };
        PayManager.getInstance().addAgent(late);
        // This agent is added but never initialised.
        JPay.pay(map("id", 3, "payType", "late", "orderNum", "o-3"));
        idleFor(150);
        assertTrue(heard("nativeOnPayFinish").get(0).startsWith("nativeOnPayFinish [3, 1, 102, "));
        // After the refused pay, the agent's init status reads 2.
        assertEquals(2, late.getInitStatus());
        // empty payType: the market's pay
        JPay.pay(map("id", 4, "orderNum", "o-4"));
        idleFor(150);
        assertTrue(heard("nativeOnPayFinish").get(1).startsWith("nativeOnPayFinish [4, 1, 401, "));
        assertTrue(JPay.isPay());
    }

    @Test
    public void shareEachMediaTypeAndTheRefusals() {
        // mediaType is passed as a string from "0" to "5"; each type echoes a different field:
        // text, image, music, video, url, and for 5 miniAppId joined with path ("gh" + "/p").
        for (int type = 0; type <= 5; type++) {
            JShare.share("wechat", map("mediaType", String.valueOf(type), "text", "t", "image", "i", "music", "m",
                    "video", "v", "url", "u", "miniAppId", "gh", "path", "/p"));
        }
        assertEquals(Arrays.asList("nativeOnShareFinish [0, t]", "nativeOnShareFinish [0, i]", "nativeOnShareFinish [0, m]",
                "nativeOnShareFinish [0, v]", "nativeOnShareFinish [0, u]", "nativeOnShareFinish [0, gh/p]"), heard("nativeOnShareFinish"));
        // "moments" is reported as supported although every share above used "wechat".
        assertTrue(JShare.isSupportShare("moments"));

        JShare.share("weibo", map("mediaType", "0", "text", "t"));
        // An unsupported platform answers code 1 and a message; it is the seventh share callback,
        // hence index 6.
        assertEquals("nativeOnShareFinish [1, 不支持此分享]", heard("nativeOnShareFinish").get(6));

        StubShareAgent late = new StubShareAgent() {
            @Override public List<String> getSupportSharePlatform() { return Arrays.asList("qzone"); }
        };
        // The agent is added without init, so its platform counts as unsupported below, and
        // sharing to it answers a different message from the unsupported one at 147.
        ShareManager.getInstance().addAgent(late);
        assertFalse(JShare.isSupportShare("qzone"));
        JShare.share("qzone", map("mediaType", "4", "url", "u"));
        assertEquals("nativeOnShareFinish [1, 分享功能未初始化成功，请稍后再试！]", heard("nativeOnShareFinish").get(7));
    }

    @Test
    public void analyticsReachInitialisedAgentsOnly() {
        // The host's own analytics agent; its events are cleared so only this test's calls are
        // compared.
        StubAnalyticsAgent agent = HostApplication.analytics;
        StubAnalyticsAgent notInited = new StubAnalyticsAgent("Other");
        // Never initialised, so none of the calls below reach it.
        AnalyticsManager.getInstance().addAgent(notInited);
        agent.events.clear();
        JAnalytics.profileSignIn("u1");
        JAnalytics.setPlayerLevel(3);
        JAnalytics.pay(1, 6.0, "CNY");
        JAnalytics.startLevel("L1");
        JAnalytics.eventNumLabel("e1", "x");
        // Calls through POFactory's analytics API land on the same agent as the JAnalytics calls,
        // after them in order.
        POFactory.getInstance().getAnalyticsApi().buy(activity, "sword", 1, 10.0);
        POFactory.getInstance().getAnalyticsApi().event(activity, "e2", new HashMap<String, String>(), 5);
        assertEquals("[profileSignIn [u1], setPlayerLevel [3], pay [1, 6.0, CNY], startLevel [L1], event [e1, x], "
                + "buy [sword, 1, 10.0], event [e2, {}, 5]]", agent.events.toString());
        assertTrue(notInited.events.isEmpty());
    }

    @Test
    public void trackingSampleDecidesWhichAgentsAreKept() {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        assertTrue(manager.isTracking());
        long activateTime = manager.getActivateTime();
        // The activation time and the LTV sum are kept in local storage under App_ActivateTime and
        // App_LTVSum, and addLTV(30) raises the stored sum by exactly 30.
        assertEquals(activateTime, LocalStorageUtil.getLong("App_ActivateTime", 0));
        long ltv = manager.getLTVSum();
        manager.addLTV(30);
        assertEquals(ltv + 30, LocalStorageUtil.getLong("App_LTVSum", 0));

        // a new install outside a 0 % sample keeps only UMengAnalytics
        LocalStorageUtil.remove("isTracking");
        JSystem.nativeSetProperty("TrackingPercent", 0);
        manager = new AnalyticsManager();
        manager.init(activity);
        assertFalse(manager.isTracking());
        // The default passed here is true, so reading false proves init wrote the flag.
        assertFalse(LocalStorageUtil.getBoolean("isTracking", true));
        // The activation time is read back from storage rather than reset by the new manager.
        assertEquals(activateTime, manager.getActivateTime());
        StubAnalyticsAgent other = new StubAnalyticsAgent("Other");
        StubAnalyticsAgent umeng = new StubAnalyticsAgent("UMengAnalytics");
        manager.addAgent(other);
        manager.addAgent(umeng);
        // With tracking off, addAgent keeps only UMengAnalytics, and the name lookup ignores case
        // ("umenganalytics" finds it).
        assertEquals(null, manager.getAgentByName("Other"));
        assertEquals(umeng, manager.getAgentByName("umenganalytics"));
    }

    @Test
    public void crashReportsReachInitialisedAgentsAndACrashEndsTheProcess() {
        HostApplication.crash.reports.clear();
        JCrash.setUserSceneTag(5);
        JCrash.reportException(2, "tag", "boom", "stack");
        // The scene tag is recorded as its own report before the exception, which is recorded as
        // level, tag, message and stack.
        assertEquals("[sceneTag 5, 2 tag boom stack]", HostApplication.crash.reports.toString());
        // The extra true marks a crash: the report is still recorded (three entries), and the
        // process kill comes later, so the test idles 3100 ms before checking ShadowProcess.
        JCrash.reportException(3, "tag", "crash", "stack", true);
        assertEquals(3, HostApplication.crash.reports.size());
        idleFor(3100);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
