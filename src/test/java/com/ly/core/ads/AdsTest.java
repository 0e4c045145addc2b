/*
 * Tests the ad bridge. JAd, IAdsApi and the Engine class drive loading, opening, rewarding and
 * closing of video, banner, express, native, interstitial and splash ads from the "StubAd" agent,
 * and Engine.callbacks records what the engine was told. ad() builds the parameter map for a
 * placement. adEvents filters those records down to one ad id, so the order of that ad's callbacks
 * can be compared. Results records OpenAdCallback outcomes and asserts that the open result
 * arrives on the main looper. ManualItem lets adItemStateMachine move an AdItem through its states
 * by hand.
 */
package com.ly.core.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ly.AppHarness;
import com.ly.child.PluginUtil;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdItem;
import com.ly.core.base.BaseMapParam;
import com.ly.core.bridge.IAdsApi;
import com.ly.core.bridge.POFactory;
import com.ly.core.bridge.callback.OpenAdCallback;
import com.ly.core.bridge.obj.IContentAdParam;
import com.ly.core.bridge.obj.INativeAd;
import com.ly.core.jni.JAd;
import com.torsavo.R;

import lygame.Engine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsTest extends AppHarness {
    private final IAdsApi ads = POFactory.getInstance().getAdsApi();

    /**
     * The map starts with the agent, type, app id and a placement named "<type>-1". extra
     * alternates key and value, so ad("video", "ecpm", 30) adds ecpm=30, and a repeated key such
     * as appId overwrites the base value. An odd number of extras throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> ad(String type, Object... extra) {
        Map<String, Object> map = new HashMap<>();
        map.put("adAgentName", "StubAd");
        map.put("adType", type);
        map.put("appId", "app1");
        map.put("adPlacementId", type + "-1");
        for (int i = 0; i < extra.length; i += 2) {
            map.put((String) extra[i], extra[i + 1]);
        }
        return map;
    }

    /** The ad callbacks of one id the engine heard, by name. */
    private static List<String> adEvents(int id) {
        List<String> events = new ArrayList<>();
        synchronized (Engine.callbacks) {
            for (String line : Engine.callbacks) {
                // && binds tighter than ||, so a line matches either as a nativeAdParam line
                // containing "[id," or as any line ending "[id]". For id 5,
                // "nativeAdParamOnShowFailed [5, 3003, ...]" matches by the first test and
                // "nativeAdParamOnClosed [5]" by the second.
                if (line.startsWith("nativeAdParam") && line.contains("[" + id + ",") || line.endsWith("[" + id + "]")) {
                    // Keeps only the callback name, the text before the first space.
                    events.add(line.substring(0, line.indexOf(' ')));
                }
            }
        }
        return events;
    }

    private static class Results implements OpenAdCallback {
        final List<String> results = new ArrayList<>();

        @Override
        public void onOpenAdResult(boolean isSuccess) {
            // Fails the test if the open result is delivered off the main looper.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            results.add("open " + isSuccess);
        }

        @Override
        public void onAdClosed(boolean isSuccess) {
            results.add("closed " + isSuccess);
        }
    }

    @Test
    public void adSourceInit() {
        Map<String, Object> source = ad("banner");
        JAd.initAdSource(source);
        JAd.initAdSource(source);
        source.put("adAgentName", "Nope");
        JAd.initAdSource(source);
        JAd.initAdSource(ad("banner", "appId", ""));
        // a source whose init failed is asked of the agent again
        JAd.initAdSource(ad("banner", "appId", ""));
        // Both inits of the same source succeed. The "Nope" agent fails. The source with an empty
        // appId fails on both tries, giving two StubAd failures.
        assertEquals(Arrays.asList("nativeOnAdSourceLoadSuccess [StubAd]", "nativeOnAdSourceLoadSuccess [StubAd]"),
                heard("nativeOnAdSourceLoadSuccess"));
        assertEquals(Arrays.asList("nativeOnAdSourceLoadFail [Nope]", "nativeOnAdSourceLoadFail [StubAd]",
                "nativeOnAdSourceLoadFail [StubAd]"), heard("nativeOnAdSourceLoadFail"));
    }

    @Test
    public void videoLoadsShowsRewardsAndClosesInOrderWithCallbacksOnTheUiThread() {
        // The ecpm of 30 comes back as nativeAdParamSetPreEcpm [id, 30], right after the load
        // succeeds.
        Engine.configAd("video", ad("video", "ecpm", 30));
        // The id returned here is the one every callback for this ad carries, so adEvents can
        // select them.
        int id = Engine.loadAd("video");
        assertTrue(ads.isAdReady("video"));
        Results callback = new Results();
        ads.openAd(activity, "video", callback);
        idle();
        assertEquals(Arrays.asList("nativeAdParamOnLoadSuccess", "nativeAdParamSetPreEcpm", "nativeAdParamOnShowSuccess",
                "nativeAdParamOnReward", "nativeAdParamOnClosed"), adEvents(id));
        assertTrue(heard("nativeAdParamSetPreEcpm").contains("nativeAdParamSetPreEcpm [" + id + ", 30]"));
        assertEquals("[open true, closed true]", callback.results.toString());
        // A shown and closed video is no longer ready; another load would be needed.
        assertFalse(ads.isAdReady("video"));

        IContentAdParam content = ads.getContentAdParam("video");
        assertEquals("StubAd", content.getThridSdkName());
        assertEquals("video-1", content.getThridSdkPlacementId());
        assertEquals("video", content.getAdType());
        // An ad name that was never configured gives null rather than a parameter object.
        assertNull(ads.getContentAdParam("nowhere"));
    }

    @Test
    public void bannersShowInTheAdContainerAndCloseAllClosesOnlyShownOnes() {
        JAd.clearAllAd(); // ads other tests left behind
        Engine.configAd("banner", ad("banner"));
        Engine.configAd("banner2", ad("banner"));
        // Two banner placements are loaded, but only the first is opened.
        int shown = Engine.loadAd("banner");
        int loaded = Engine.loadAd("banner2");
        ads.openAd(activity, "banner", null);
        idle();
        FrameLayout container = PluginUtil.getAdContainer(activity);
        // getAdContainer returns the same container on a second call, so banners share one
        // container.
        assertSame(container, PluginUtil.getAdContainer(activity));
        assertEquals(1, container.getChildCount());
        // The banner is a TextView inside a FrameLayout, with the text "<type> <placementId>".
        TextView banner = (TextView) ((FrameLayout) container.getChildAt(0)).getChildAt(0);
        assertEquals("banner banner-1", banner.getText().toString());
        // an express ad and a failed load are stored without an "adItem"
        Engine.configAd("express", ad("express"));
        ads.loadExpressAd("express", 300, 150);
        JAd.loadAd(997, ad("banner", "adAgentName", "Nope"));

        // closeAllBannerAd removes only the shown banner: one close callback for it, while the
        // unopened banner2 stays ready. The express ad and the failed load, stored without an
        // adItem, are passed over without an exception.
        ads.closeAllBannerAd();
        assertEquals(0, container.getChildCount());
        assertEquals("[nativeAdParamOnClosed [" + shown + "]]", heard("nativeAdParamOnClosed").toString());
        assertTrue(ads.isAdReady("banner2"));
        // Closing banner2 by name reports its close after its load success.
        ads.closeAd("banner2");
        assertEquals(Arrays.asList("nativeAdParamOnLoadSuccess", "nativeAdParamOnClosed"), adEvents(loaded));
    }

    @Test
    public void openingAnUnknownIdOrBeforeLoadFails() {
        JAd.openAd(999, "nowhere");
        // An unknown id gives code 3003 with "no ad object", and the two trailing fields are null.
        assertEquals("[nativeAdParamOnShowFailed [999, 3003, no ad object, null, null]]", heard("nativeAdParamOnShowFailed").toString());
        // an unknown agent cannot load
        JAd.loadAd(998, ad("banner", "adAgentName", "Nope"));
        // An unknown agent gives code 1003 on load.
        assertEquals("nativeAdParamOnLoadFail [998, 1003, 广告参数错误, null, null]", heard("nativeAdParamOnLoadFail").get(0));
    }

    /** An item that does only what the test tells it. */
    static class ManualItem extends AdItem {
        /**
         * load, show and destroy do nothing, so every state change comes only from the test
         * calling the callbacks.
         */
        ManualItem(AdParamImpl param) { super(param); }
        @Override public void load(Context context) {}
        @Override public void show(Context activity) {}
        @Override public void destroy() {}
    }

    @Test
    public void adItemStateMachine() {
        // The param is registered under id 500, so the item's callbacks reach the engine under
        // that id.
        AdParamImpl param = new AdParamImpl(500, new BaseMapParam(ad("video")));
        JAd.setAdParam(500, param);
        ManualItem item = new ManualItem(param);
        // show before load reports nothing and shows nothing
        item.showAd(activity);
        assertFalse(item.isShow());
        // The first load leaves the item loading. A second load while still loading fails it with
        // a state error, which is the 1001 load fail checked at the end. The third load then
        // succeeds.
        item.loadAd(activity);
        assertTrue(item.isLoading());
        item.loadAd(activity);
        assertTrue(item.isLoadFail());
        item.loadAd(activity);
        item.onLoadSuccess();
        item.showAd(activity);
        // A failure with the show-fail code after showAd marks the item show-failed and reports
        // nativeAdParamOnShowFailed, not a load failure.
        item.onLoadFail(new AdError(AdError.CODE_AD_SHOW_FAIL));
        assertTrue(item.isShowFail());
        item.loadAd(activity);
        item.onLoadSuccess();
        // a load asked of a loaded ad keeps it ready
        item.loadAd(activity);
        item.showAd(activity);
        item.onShowSuccess();
        idle();
        // Across two rewards, destroyAd and two onClosed calls, the engine hears one reward and
        // one close.
        item.onReward();
        item.onReward();
        item.destroyAd();
        assertTrue(item.isClosed());
        item.onClosed();
        item.onClosed();
        // The fifth entry, a third load success, comes from the load asked of an already loaded
        // ad.
        assertEquals(Arrays.asList("nativeAdParamOnLoadFail", "nativeAdParamOnLoadSuccess", "nativeAdParamOnShowFailed",
                "nativeAdParamOnLoadSuccess", "nativeAdParamOnLoadSuccess", "nativeAdParamSetPreEcpm", "nativeAdParamOnShowSuccess",
                "nativeAdParamOnReward", "nativeAdParamOnClosed"), adEvents(500));
        assertEquals("nativeAdParamOnLoadFail [500, 1001, 加载广告状态错误, null, null]", heard("nativeAdParamOnLoadFail").get(0));
    }

    @Test
    public void expressAdsOpenInTheGivenContainerOrTheAdContainerAndClose() {
        Engine.configAd("express", ad("express"));
        ads.loadExpressAd("express", 300, 150);
        FrameLayout given = new FrameLayout(activity);
        activity.setContentView(given);
        Results callback = new Results();
        // With a container given, the express view is added there and made visible, and the open
        // result is recorded without idling.
        ads.openExpressAd(activity, "express", 300, 150, given, callback);
        assertEquals(1, given.getChildCount());
        TempExpress express = (TempExpress) given.getChildAt(0);
        assertEquals(View.VISIBLE, express.getVisibility());
        assertEquals("[open true]", callback.results.toString());
        // closeAd removes the view from the given container and reports "closed true" to the
        // callback.
        ads.closeAd("express");
        assertEquals(0, given.getChildCount());
        assertEquals("[open true, closed true]", callback.results.toString());

        // a native ad loaded as express shows through NativeExpress in the activity's ad container
        Engine.configAd("nexpress", ad("native", "title", "Native title", "nativeAdType", 2));
        ads.loadExpressAd("nexpress", 300, 150);
        // The id is read from the second load success of this test by stripping every non-digit,
        // so "nativeAdParamOnLoadSuccess [12]" gives 12.
        int nativeId = Integer.parseInt(heard("nativeAdParamOnLoadSuccess").get(1).replaceAll("\\D", ""));
        // With a null container, the view goes to the activity's ad container as its last child.
        ads.openExpressAd(activity, "nexpress", 300, 150, null, null);
        FrameLayout adContainer = PluginUtil.getAdContainer(activity);
        NativeExpress nativeExpress = (NativeExpress) adContainer.getChildAt(adContainer.getChildCount() - 1);
        assertEquals("Native title", ((TextView) nativeExpress.findViewById(R.id.ly_express_title)).getText().toString());
        // Closing by id detaches the NativeExpress view from its parent.
        JAd.closeExpressAd(nativeId);
        assertNull(nativeExpress.getParent());
        assertEquals(Arrays.asList("nativeAdParamOnLoadSuccess", "nativeAdParamSetPreEcpm", "nativeAdParamOnShowSuccess",
                "nativeAdParamOnClosed"), adEvents(nativeId));
    }

    @Test
    public void nativeAdsFillThePoolAndAreHandedOut() {
        Engine.configAd("native", ad("native", "title", "T", "desc", "D"));
        // Preloading 2 fills the pool to 2. One fetch hands out an ad with the configured title
        // and leaves 1.
        ads.preloadNativeAd(activity, "native", 2);
        assertEquals(2, ads.getNativeAdCount("native"));
        INativeAd nativeAd = ads.fetchUseNativeAd("native");
        assertNotNull(nativeAd);
        assertEquals("T", nativeAd.getTitle());
        assertEquals(1, ads.getNativeAdCount("native"));
        // auto load keeps the pool at its size
        ads.setAutoLoadNativeAd(activity, "native", 2);
        assertNotNull(ads.fetchUseNativeAd("native"));
        assertEquals(2, ads.getNativeAdCount("native"));
        // A name with no pool gives null.
        assertNull(ads.fetchUseNativeAd("empty"));
    }

    @Test
    public void nativeBannerAndInterstitialShowANativeAdAndCloseOnce() {
        // nativeStyle true makes the banner use the native banner layout, which shows the
        // configured title and description.
        Engine.configAd("nbanner", ad("banner", "nativeStyle", true, "title", "Banner title", "desc", "Banner desc"));
        int bannerId = Engine.loadAd("nbanner");
        ads.openAd(activity, "nbanner", null);
        FrameLayout container = PluginUtil.getAdContainer(activity);
        View root = container.getChildAt(container.getChildCount() - 1);
        assertEquals("Banner title", ((TextView) root.findViewById(R.id.ly_native_banner_title)).getText().toString());
        assertEquals("Banner desc", ((TextView) root.findViewById(R.id.ly_native_banner_desc)).getText().toString());
        // The layout's close button detaches the root view and reports a single close.
        root.findViewById(R.id.ly_native_banner_close).performClick();
        assertNull(root.getParent());
        assertEquals(Arrays.asList("nativeAdParamOnLoadSuccess", "nativeAdParamSetPreEcpm", "nativeAdParamOnShowSuccess",
                "nativeAdParamOnClosed"), adEvents(bannerId));

        Engine.configAd("inter", ad("interstitial", "title", "Inter title", "nativeAdType", 2));
        int interId = Engine.loadAd("inter");
        ads.openAd(activity, "inter", null);
        // An interstitial opens as a NativeInterstitial dialog with the configured title.
        NativeInterstitial dialog = (NativeInterstitial) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Inter title", ((TextView) dialog.findViewById(R.id.ly_native_interstitial_title)).getText().toString());
        assertEquals("点击下载", ((TextView) dialog.findViewById(R.id.ly_native_interstitial_tips)).getText().toString());
        // After the close click and idling, the dialog is no longer showing and exactly one close
        // is reported.
        dialog.findViewById(R.id.ly_native_interstitial_close).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("nativeAdParamOnLoadSuccess", "nativeAdParamSetPreEcpm", "nativeAdParamOnShowSuccess",
                "nativeAdParamOnClosed"), adEvents(interId));
    }

    @Test
    public void splashAdShowsInTheSplashActivity() {
        Engine.configAd("splash", ad("splash"));
        int id = Engine.loadAd("splash");
        ads.openAd(activity, "splash", null);
        // A splash ad starts SplashAdActivity. Building that activity from the same intent shows
        // the label "splash splash-1", and closeAd finishes the activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), intent.getComponent().getClassName());
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        idle();
        TextView label = (TextView) ((FrameLayout) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("splash splash-1", label.getText().toString());
        ads.closeAd("splash");
        assertTrue(splash.isFinishing());
        assertEquals(Arrays.asList("nativeAdParamOnLoadSuccess", "nativeAdParamSetPreEcpm", "nativeAdParamOnShowSuccess",
                "nativeAdParamOnClosed"), adEvents(id));
    }
}
