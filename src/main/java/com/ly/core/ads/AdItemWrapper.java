/*
 * Base class for a single ad unit. Subclasses do the ad work in load, show and destroy, then call
 * back onLoadSuccess, onLoadFail, onShowSuccess, onShowFailed, onReward, onClosed and onClicked.
 * The status field gates each call and callback, so events that don't fit the current state are
 * dropped or rerouted, and accepted ones are forwarded to JAd. onShowSuccess also drives
 * TrackingIO reporting through counters and flags kept by AnalyticsManager and LocalStorageUtil.
 */
package com.ly.core.ads;

import android.app.Activity;
import android.content.Context;

import com.ly.child.BaseAnalyticsAgent;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdStatus;
import com.ly.core.SdkManager;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.jni.JAd;
import com.ly.core.jni.JSdk;
import com.ly.core.utils.LocalStorageUtil;
import com.ly.core.utils.ThreadUtil;
import com.reyun.tracking.sdk.Tracking;

public abstract class AdItemWrapper {
    protected AdParam adParam = null;

    private AdStatus status = AdStatus.Inited;

    /**
     * Never cleared in this class, so one wrapper reports at most one reward even across reloads.
     */
    private boolean isReward = false;

    public AdItemWrapper(AdParam adParam) {
        this.adParam = adParam;
    }

    public AdParam getAdParam() {
        return adParam;
    }

    protected String getAppId() {
        return adParam.getAppId();
    }

    protected String getAppKey() {
        return adParam.getAppKey();
    }

    protected String getAdPlacementId() {
        return adParam.getAdPlacementId();
    }

    /**
     * Reloading is allowed after a failure or close. A loaded ad reports its load success again. Any
     * other status reports error 1001, which turns Loading into LoadFail and Showing into ShowFail.
     */
    public void loadAd(Context context) {
        if (status == AdStatus.Inited || status == AdStatus.LoadFail
                || status == AdStatus.ShowFail || status == AdStatus.Closed) {
            status = AdStatus.Loading;
            load(context);
        } else if (status == AdStatus.LoadSuccess) {
            JAd.onLoadSuccess((AdParamImpl)getAdParam());
        } else {
            onLoadFail(new AdError(1001, "加载广告状态错误"));
        }
    }

    public void showAd(Activity context) {
        if (status == AdStatus.LoadSuccess) {
            status = AdStatus.Showing;
            show(context);
        } else {
            // The error goes through onLoadFail. From Loading it becomes a LoadFail report, while
            // from Inited, LoadFail or Closed nothing is reported at all.
            onLoadFail(new AdError(AdError.CODE_AD_NOT_READY, "广告未加载成功"));
        }
    }

    public void destroyAd(){
        // Only a shown ad passes through Closing, which isClosed already counts as closed before
        // onClosed sets Closed.
        if(isShowSuccess()){
            status = AdStatus.Closing; //关闭中状态
        }
        destroy();
    }

    public void onLoadSuccess() {

        // A success arriving after a failure is still accepted; in any other status, such as
        // Showing, it is ignored.
        if (status == AdStatus.Loading || status == AdStatus.LoadFail) {
            status = AdStatus.LoadSuccess;
            JAd.onLoadSuccess((AdParamImpl)getAdParam());
        }
    }

    public void onLoadFail(AdError error) {

        // A failure after LoadSuccess turns a ready ad back to LoadFail; during Showing it becomes
        // a show failure instead.
        if ((status == AdStatus.Loading) || (status == AdStatus.LoadSuccess)) {
            status = AdStatus.LoadFail;
            JAd.onLoadFail((AdParamImpl)getAdParam(), error);
        } else if (status == AdStatus.Showing) {
            onShowFailed(error);
        }
    }

    public void onShowSuccess() {
        if (status == AdStatus.Showing) {
            status = AdStatus.ShowSuccess;
            final AdParamImpl adParam =  (AdParamImpl)getAdParam();
            // The eCPM is read when the posted task runs, not at this point.
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    adParam.setPreEcpm(getPreEcpm());
                    JAd.onShowSuccess(adParam);
                }
            });

            String adType = adParam.getAdType();
            BaseAnalyticsAgent agent = (BaseAnalyticsAgent)AnalyticsManager.getInstance().getAgentByName("TrackingIOAnalytics");

            if( agent != null) {
                // Once the activation window has expired, this stored flag stops all later
                // reporting for good.
                if (LocalStorageUtil.getBoolean("TrackingIO_activateTimeToEndUpload", false))
                    return ;

                int videoEcpmReport = AnalyticsManager.getInstance().getTrackingIOVideoEcpmReport();
                int videoInvalidNum = AnalyticsManager.getInstance().getTrackingIOVideoInvalidNum();
                int interstitialInvalidNum = AnalyticsManager.getInstance().getTrackingIOInterstitialInvalidNum();
                int revenueThreshold = AnalyticsManager.getInstance().getTrackingIORevenueThreshold();

                // Until TrackingIO is enabled only video shows count, and every non-video show
                // returns here.
                if(!AnalyticsManager.getInstance().isEnableTrackingIO()) {
                    if("video".equalsIgnoreCase(adType)) //激活数据上报前,只考虑上报激励视频数据
                    {
                        int videoEcpmReport2 = AnalyticsManager.getInstance().getTrackingIOVideoEcpmReport2();

                        // With the first gate off (-1) but the second-stage gate set, the first
                        // gate becomes 0, so any eCPM passes it in the final check.
                        if(videoEcpmReport == -1 && videoEcpmReport2 >= 0) {
                            videoEcpmReport = 0;
                        }

                        // The second stage latches on the first video whose getPreEcpm reaches
                        // videoEcpmReport2, or at once when that threshold is negative. For
                        // example, with threshold 30 an eCPM of 25 waits and an eCPM of 40 enables
                        // it.
                        if(!AnalyticsManager.getInstance().isTrackingIOEcpmReport2()) {  //开启第二阶段上报
                            if (videoEcpmReport2 >= 0) {
                                if(getPreEcpm() >= videoEcpmReport2)
                                    AnalyticsManager.getInstance().enableTrackingIOEcpmReport2();
                            } else{
                                AnalyticsManager.getInstance().enableTrackingIOEcpmReport2();
                            }
                        }

                        int videoInvalidNum2 = AnalyticsManager.getInstance().getTrackingIOVideoInvalidNum2();
                        if(videoInvalidNum == -1 && videoInvalidNum2 >= 0) {
                            videoInvalidNum = 0;
                        }

                        // The counter is bumped on every video show before enabling. With
                        // videoInvalidNum2 at 2 and the second stage on, a returned count of 3
                        // enables TrackingIO, and this same show then falls through to the
                        // reporting below.
                        int videoShowNum2 = AnalyticsManager.getInstance().addTrackingIOVideoShowNum2();
                        if(AnalyticsManager.getInstance().isTrackingIOEcpmReport2() && videoShowNum2 > videoInvalidNum2) {
                            AnalyticsManager.getInstance().enableTrackingIO();  //激活TrackingIO
                            AnalyticsManager.getInstance().initAgent(agent, SdkManager.getCurrentActivity());
                        }
                        else
                            return;
                    }
                    else{
                        return;
                    }
                }
                int videoShowNum = AnalyticsManager.getInstance().getTrackingIOVideoShowNum();
                int interstitialShowNum = AnalyticsManager.getInstance().getTrackingIOInterstitialShowNum();

                int ecpm = getPreEcpm();
                int revenue = AnalyticsManager.getInstance().getTrackingIORevenue();

                // LTV grows for every ad type, while revenue and the eCPM latch below change only
                // for video.
                AnalyticsManager.getInstance().addLTV(ecpm); //累加LTV,不考虑广告类型

                if ("video".equalsIgnoreCase(adType)) {
                    revenue = AnalyticsManager.getInstance().addTrackingIORevenue(ecpm);
                    if (ecpm >= videoEcpmReport && !AnalyticsManager.getInstance().isTrackingIOEcpmReport())
                        AnalyticsManager.getInstance().enableTrackingIOEcpmReport();

                    videoShowNum = AnalyticsManager.getInstance().addTrackingIOVideoShowNum();
                } else if ("interstitial".equalsIgnoreCase(adType)) {
                    interstitialShowNum = AnalyticsManager.getInstance().addTrackingIOInterstitialShowNum();
                }

                long activateTime = AnalyticsManager.getInstance().mTrackingIO_activateTime;
                long activateTimeToEndUpTime = AnalyticsManager.getInstance().mTrackingIO_activateTimeToEndUpTime;
                // System here is java.lang.System, as com.ly.core.System is not imported.
                // activateTime is in milliseconds and the limit is in seconds: a limit of 3600
                // ends reporting once more than 3,600,000 ms have passed since activation.
                if(activateTime > 0 &&  activateTimeToEndUpTime > 0 && (System.currentTimeMillis()- activateTime) >  activateTimeToEndUpTime * 1000) {
                    LocalStorageUtil.setBoolean("TrackingIO_activateTimeToEndUpload", true); //设备激活超时不进行广告上报
                    return;
                }

                // A threshold at zero or below is skipped, and every remaining one must hold; for
                // example, revenueThreshold 500 with revenue 480 sends no event.
                if ("video".equalsIgnoreCase(adType)
                        && (videoEcpmReport <= 0 || AnalyticsManager.getInstance().isTrackingIOEcpmReport())
                        && (videoInvalidNum <= 0 || videoShowNum > videoInvalidNum)
                        && (interstitialInvalidNum <= 0 || interstitialShowNum > interstitialInvalidNum)
                        && (revenueThreshold <= 0 || revenue >= revenueThreshold))
                {

                    agent.event(JSdk.getApplication(), "event_11");

                    // The flag is saved only after setRegisterWithAccountID returns, so a throwing
                    // call is retried on the next qualifying show. The fully qualified name
                    // selects com.ly.core.System here.
                    if( !LocalStorageUtil.getBoolean("TrackingIO_eventRegister", false)){
                        try {
                            Tracking.setRegisterWithAccountID(com.ly.core.System.getTrackingDeviceId());
                            LocalStorageUtil.setBoolean("TrackingIO_eventRegister",true);
                        }
                        catch (Throwable e){}
                    }
                }
            }
        }
    }

    public void onShowFailed(AdError error) {
        if (status == AdStatus.Showing) {
            status = AdStatus.ShowFail;
            JAd.onShowFailed((AdParamImpl)getAdParam(), error);
        }
    }

    public void onReward() {
        if (isReward) return;

        isReward = true;
        JAd.onReward((AdParamImpl)getAdParam());
    }

    public void onClosed() {

        // Repeated close callbacks are reported only once.
        if(status != AdStatus.Closed) {
            status = AdStatus.Closed;
            JAd.onClose((AdParamImpl)getAdParam());
        }
    }

    public void onClicked() {
        JAd.onClicked((AdParamImpl)getAdParam());
    }

    public void getRootView(Activity context) {

    }

    public final boolean isLoading() {
        return status == AdStatus.Loading;
    }

    public final boolean isLoadSuccess() {
        return status == AdStatus.LoadSuccess;
    }

    public final boolean isLoadFail() {
        return status == AdStatus.LoadFail;
    }

    /**
     * A failed show still counts as shown.
     */
    public final boolean isShow(){
        return status == AdStatus.Showing || status == AdStatus.ShowFail || status == AdStatus.ShowSuccess;
    }

    public final boolean isShowSuccess(){ return status == AdStatus.ShowSuccess; }

    public final boolean isShowFail() {
        return status == AdStatus.ShowFail;
    }

    public final boolean isClosed() {
        return status == AdStatus.Closing || status == AdStatus.Closed;
    }

    /**
     * Subclasses override this; the default of 0 passes only eCPM thresholds at or below 0.
     */
    public int getPreEcpm(){ return 0; }

    abstract protected void load(Context context);
    abstract protected void show(Context context);
    abstract protected void destroy();
}
