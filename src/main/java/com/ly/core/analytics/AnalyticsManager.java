/*
 * Central analytics hub that keeps per-install state in local storage and fans calls out to the
 * registered analytics agents. At startup, init restores the activation time, the lifetime value
 * sum, a one-time sampling decision and a set of ad thresholds and counters. If the three main
 * thresholds are unset, it asks a remote endpoint for them. The sampling decision controls which
 * agents addAgent accepts. The enable flag controls whether initAgent lets the agent with the
 * fixed name through. Each forwarding method reaches only agents whose init status is 2.
 */
package com.ly.core.analytics;

import android.app.Activity;
import android.content.Context;

import com.ly.child.BaseAgent;
import com.ly.child.BaseAnalyticsAgent;
import com.ly.core.SdkManager;
import com.ly.core.base.BaseManager;
import com.ly.core.jni.JSystem;
import com.ly.core.utils.LocalStorageUtil;
import com.ly.utils.AppInfoUtil;
import com.ly.utils.HttpClient;
import com.ly.utils.HttpResponse;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager extends BaseManager {
	private static AnalyticsManager mInstance = null;

	private long mActivateTime = -1;
	private long mLTVSum = 0;
	private boolean mIsTracking = false;

	/**
	 * Lazily creates the one shared instance and calls the no-argument init on it, not
	 * init(Context); the check-then-assign has no locking.
	 */
	public static AnalyticsManager getInstance() {
		if (mInstance == null) {
			mInstance = new AnalyticsManager();
			mInstance.init();
		}
		return mInstance;
	}

	public AnalyticsManager() {
	}

	@Override
	public void init(android.content.Context context) {

		// The first launch stores the current time, so every later launch reads back the same
		// activation moment instead of resetting it.
		mActivateTime = LocalStorageUtil.getLong("App_ActivateTime", -1);
		if(mActivateTime == -1) {
			mActivateTime = System.currentTimeMillis();
			LocalStorageUtil.setLong("App_ActivateTime", mActivateTime);
		}
		// The running LTV total survives restarts because addLTV writes it back after each
		// increase.
		mLTVSum = LocalStorageUtil.getLong("App_LTVSum", 0);

		// decide once whether this install is sampled for tracking
		if(LocalStorageUtil.contains("isTracking")) {
			mIsTracking = LocalStorageUtil.getBoolean("isTracking", false);
		} else {
			// Math.random() is in [0,1), so with TrackingPercent 30 the test passes about 30% of
			// the time. With 100 it always passes, and with 0 it never does.
			int perc = com.ly.core.System.getPropertyInt("TrackingPercent", 100);
			if(Math.random() * 100 < perc) {
				mIsTracking = true;
			}
			// The outcome is stored, so the branch above runs once per install and later launches
			// reuse the same answer.
			LocalStorageUtil.setBoolean("isTracking", mIsTracking);
		}
		
		mTrackingIO_activateTime = LocalStorageUtil.getLong("TrackingIO_activateTime", -1);
		// A configured property wins, and the stored value is used only when the property is -1.
		// Each threshold below follows this same property-then-storage order.
		mTrackingIO_activateTimeToEndUpTime = AppInfoUtil.getPropertyInt("TrackingIO_activateTimeToEndUpTime", -1);
		if(mTrackingIO_activateTimeToEndUpTime == -1) {
			mTrackingIO_activateTimeToEndUpTime = LocalStorageUtil.getLong("TrackingIO_activateTimeToEndUpTime", -1);
		}

		mTrackingIO_videoEcpmReport = AppInfoUtil.getPropertyInt("TrackingIO_videoEcpmReport", -1);
		if(mTrackingIO_videoEcpmReport == -1) {
			mTrackingIO_videoEcpmReport = LocalStorageUtil.getInt("TrackingIO_videoEcpmReport", -1);
		}

		mTrackingIO_videoInvalidNum = AppInfoUtil.getPropertyInt("TrackingIO_videoInvalidNum", -1);
		if(mTrackingIO_videoInvalidNum == -1) {
			mTrackingIO_videoInvalidNum = LocalStorageUtil.getInt("TrackingIO_videoInvalidNum", -1);
		}
		
		mTrackingIO_interstitialInvalidNum = AppInfoUtil.getPropertyInt("TrackingIO_interstitialInvalidNum", -1);
		if(mTrackingIO_interstitialInvalidNum == -1) {
			mTrackingIO_interstitialInvalidNum = LocalStorageUtil.getInt("TrackingIO_interstitialInvalidNum", -1);
		}

		mTrackingIO_videoEcpmReport2 = AppInfoUtil.getPropertyInt("TrackingIO_videoEcpmReport2", -1);
		if(mTrackingIO_videoEcpmReport2 == -1) {
			mTrackingIO_videoEcpmReport2 = LocalStorageUtil.getInt("TrackingIO_videoEcpmReport2", -1);
		}

		mTrackingIO_videoInvalidNum2 = AppInfoUtil.getPropertyInt("TrackingIO_videoInvalidNum2", -1);
		if(mTrackingIO_videoInvalidNum2 == -1) {
			mTrackingIO_videoInvalidNum2 = LocalStorageUtil.getInt("TrackingIO_videoInvalidNum2", -1);
		}

		mTrackingIO_revenueThreshold = AppInfoUtil.getPropertyInt("TrackingIO_revenueThreshold", -1);
		if(mTrackingIO_revenueThreshold == -1) {
			mTrackingIO_revenueThreshold = LocalStorageUtil.getInt("TrackingIO_revenueThreshold", -1);
		}

		// Counters and flags come only from storage with neutral defaults, so they keep growing
		// across launches until storage is cleared.
		mTrackingIO_isEcpmReport = LocalStorageUtil.getBoolean("TrackingIO_isEcpmReport", false);
		mTrackingIO_videoShowNum = LocalStorageUtil.getInt("TrackingIO_videoShowNum", 0);
		mTrackingIO_interstitialShowNum = LocalStorageUtil.getInt("TrackingIO_interstitialShowNum", 0);
		mTrackingIO_revenue = LocalStorageUtil.getInt("TrackingIO_revenue", 0);
		mIsEnableTrackingIO = LocalStorageUtil.getBoolean("isEnableTrackingIO", false);
		mTrackingIO_isEcpmReport2 = LocalStorageUtil.getBoolean("TrackingIO_isEcpmReport2", false);
		mTrackingIO_videoShowNum2 = LocalStorageUtil.getInt("TrackingIO_videoShowNum2", 0);

		// 全部没拿到，去拉一下配置
		if(mTrackingIO_videoEcpmReport == -1
				&& mTrackingIO_videoInvalidNum == -1
				&& mTrackingIO_revenueThreshold == -1
				){

			// If building the JSON fails, data stays null and the request below is still posted
			// with it.
			String data = null;
			try {
				JSONObject pObject = new JSONObject();
				pObject.put("projectId", com.ly.core.System.getProjectId());
				data = pObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			HttpClient httpClient = new HttpClient();
			// The callback, not this method, fills in the thresholds, so code that reads them
			// right after init may still see -1.
			httpClient.postJsonAsync("https://gateway.example/game/app_project/ipu_ecpm", data, new HttpClient.HttpCallback() {
				@Override
				public void onRequestFinish(HttpResponse response) {
					// A non-200 reply leaves every threshold at -1. Because none of them is
					// stored, the next launch fetches again.
					if(response.getCode() != HttpURLConnection.HTTP_OK) {
						return;
					}

					try {
						String body = response.getBody();
						try {
							JSONObject json = new JSONObject(body);
							int code = json.optInt("code", -1);
							// Only a body whose code field is 0 is applied; any other value, or a
							// missing field (read as -1), is ignored.
							if(code != 0) {
								return;
							}
							JSONObject data = json.optJSONObject("data");
							if(data != null) {
								int ecpmNum = data.optInt("ecpmNum", -1);
								int ipuNum = data.optInt("ipuNum", -1);
								int chaIpuNum = data.optInt("chaIpuNum", -1);
								int arpuNum = -1;
								// arpuNum is scaled to an int by 100000. For example, 0.5 becomes
								// 50000, and a missing or negative value stays -1.
								if(data.optDouble("arpuNum", -1) >= 0) {
									arpuNum = (int) (data.optDouble("arpuNum", -1) * 100000);
								}
								int returnTime = -1;
								// returnTime is multiplied by 3600 and stored. For example, 24
								// gives 86400.
								if(data.optInt("returnTime", -1) > 0) {
									returnTime = data.optInt("returnTime", -1);
									mTrackingIO_activateTimeToEndUpTime= returnTime * 3600;
									LocalStorageUtil.setLong("TrackingIO_activateTimeToEndUpTime", mTrackingIO_activateTimeToEndUpTime);
								}
								// If any one value is non-negative, all four are written,
								// including those still at -1. A reply with only chaIpuNum set
								// would store three -1s, and the fetch condition would fire again
								// next launch.
								if(ecpmNum >= 0 || ipuNum >= 0 || chaIpuNum >= 0 || arpuNum >= 0) {
									mTrackingIO_videoEcpmReport = ecpmNum;
									mTrackingIO_videoInvalidNum = ipuNum;
									mTrackingIO_interstitialInvalidNum = chaIpuNum;
									mTrackingIO_revenueThreshold = arpuNum;
									LocalStorageUtil.setInt("TrackingIO_videoEcpmReport", mTrackingIO_videoEcpmReport);
									LocalStorageUtil.setInt("TrackingIO_videoInvalidNum", mTrackingIO_videoInvalidNum);
									LocalStorageUtil.setInt("TrackingIO_interstitialInvalidNum", mTrackingIO_interstitialInvalidNum);
									LocalStorageUtil.setInt("TrackingIO_revenueThreshold", mTrackingIO_revenueThreshold);
								}

								int ecpmNum2 = data.optInt("ecpmNum2", -1);
								int ipuNum2 = data.optInt("ipuNum2", -1);
								int chaIpuNum2 = data.optInt("chaIpuNum2", -1);
								// chaIpuNum2 counts toward this test but is never stored. When all
								// three second-set values are negative, the flag is enabled
								// instead.
								if(ecpmNum2 >= 0 || ipuNum2 >= 0 || chaIpuNum2 >= 0) {
									mTrackingIO_videoEcpmReport2 = ecpmNum2;
									mTrackingIO_videoInvalidNum2 = ipuNum2;
									LocalStorageUtil.setInt("TrackingIO_videoEcpmReport2", mTrackingIO_videoEcpmReport2);
									LocalStorageUtil.setInt("TrackingIO_videoInvalidNum2", mTrackingIO_videoInvalidNum2);
								} else {
									// ipu2也不需要上报，就把这个变量设置 true 
									enableTrackingIO();

									// Skipped when no main activity is registered yet.
									if(SdkManager.getMainActivity() != null) {
										// check permissions
										checkPermission(SdkManager.getMainActivity());
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			});
		}
		// The base init runs right after the request is posted and does not wait for the callback.
		super.init(context);
	}

	public long getActivateTime(){
		return mActivateTime;
	}

	public long getLTVSum() {
		return mLTVSum;
	}

	/**
	 * The total is a long while each increment is an int, and every call writes the new sum to
	 * storage immediately.
	 */
	public void addLTV(int ltv){
		mLTVSum += ltv;
		LocalStorageUtil.setLong("App_LTVSum", mLTVSum);
	}

	// tracking IO
	public long mTrackingIO_activateTime = -1;
	/**
	 * Filled from the property, then storage, then returnTime × 3600 from the remote reply; -1
	 * means no value.
	 */
	public long mTrackingIO_activateTimeToEndUpTime = -1;

	/**
	 * For the thresholds, -1 means no value came from the property, storage or remote config. The
	 * getters return it unchanged.
	 */
	private int mTrackingIO_videoEcpmReport = -1;
	private boolean mTrackingIO_isEcpmReport = false;
	private int mTrackingIO_videoInvalidNum = -1;
	private int mTrackingIO_videoShowNum = 0;

	/**
	 * This 0 and the other initial values are overwritten in init from storage or config, with -1
	 * as the threshold default there.
	 */
	private int mTrackingIO_interstitialInvalidNum = 0;
	private int mTrackingIO_interstitialShowNum = 0;

	private int mTrackingIO_revenueThreshold = 0;
	private int mTrackingIO_revenue = 0;

	/**
	 * init replaces this initial true with the stored flag, which defaults to false. After init it
	 * is true only once enableTrackingIO has run.
	 */
	private boolean mIsEnableTrackingIO = true;

	private int mTrackingIO_videoEcpmReport2 = -1;
	private boolean mTrackingIO_isEcpmReport2 = false;
	private int mTrackingIO_videoInvalidNum2 = -1;
	private int mTrackingIO_videoShowNum2 = 0;

	public boolean isEnableTrackingIO() {
		return mIsEnableTrackingIO;
	}

	public void enableTrackingIO() {
		mIsEnableTrackingIO = true;
		LocalStorageUtil.setBoolean("isEnableTrackingIO", mIsEnableTrackingIO);
	}

	/**
	 * The timestamp is taken only on the first call and persisted, so later calls keep the
	 * original moment.
	 */
	public void recordTrackingIOActivateTime() {
		if(mTrackingIO_activateTime == -1) {
			mTrackingIO_activateTime = System.currentTimeMillis();
			LocalStorageUtil.setLong("TrackingIO_activateTime", mTrackingIO_activateTime);
		}
		// The value is pushed to the native side on every call, even when it was already recorded.
		JSystem.nativeSetProperty("TrackingIO_activateTime", "" + mTrackingIO_activateTime);
	}

	public int getTrackingIOVideoEcpmReport2() {
		return mTrackingIO_videoEcpmReport2;
	}

	public int getTrackingIOVideoInvalidNum2() {
		return mTrackingIO_videoInvalidNum2;
	}

	public boolean isTrackingIOEcpmReport2() {
		return mTrackingIO_isEcpmReport2;
	}

	public void enableTrackingIOEcpmReport2() {
		mTrackingIO_isEcpmReport2 = true;
		LocalStorageUtil.setBoolean("TrackingIO_isEcpmReport2", mTrackingIO_isEcpmReport2);
	}

	/**
	 * Each show increments the count, persists it and returns the new total, so callers can
	 * compare it against a threshold in one step.
	 */
	public int addTrackingIOVideoShowNum2() {
		mTrackingIO_videoShowNum2++;
		LocalStorageUtil.setInt("TrackingIO_videoShowNum2", mTrackingIO_videoShowNum2);
		return mTrackingIO_videoShowNum2;
	}

	public int getTrackingIOVideoEcpmReport() {
		return mTrackingIO_videoEcpmReport;
	}

	public int getTrackingIOVideoInvalidNum() {
		return mTrackingIO_videoInvalidNum;
	}

	public int getTrackingIOInterstitialInvalidNum() {
		return mTrackingIO_interstitialInvalidNum;
	}

	public boolean isTrackingIOEcpmReport() {
		return mTrackingIO_isEcpmReport;
	}

	public void enableTrackingIOEcpmReport() {
		mTrackingIO_isEcpmReport = true;
		LocalStorageUtil.setBoolean("TrackingIO_isEcpmReport", mTrackingIO_isEcpmReport);
	}

	public int getTrackingIOVideoShowNum() {
		return mTrackingIO_videoShowNum;
	}

	public int addTrackingIOVideoShowNum() {
		mTrackingIO_videoShowNum++;
		LocalStorageUtil.setInt("TrackingIO_videoShowNum", mTrackingIO_videoShowNum);
		return mTrackingIO_videoShowNum;
	}

	public int getTrackingIOInterstitialShowNum() {
		return mTrackingIO_interstitialShowNum;
	}

	public int addTrackingIOInterstitialShowNum() {
		mTrackingIO_interstitialShowNum++;
		LocalStorageUtil.setInt("TrackingIO_interstitialShowNum", mTrackingIO_interstitialShowNum);
		return mTrackingIO_interstitialShowNum;
	}

	public int getTrackingIORevenueThreshold() {
		return mTrackingIO_revenueThreshold;
	}

	public int getTrackingIORevenue() {
		return mTrackingIO_revenue;
	}

	/**
	 * Adds to an int total that is persisted after each call and returned so the caller can test
	 * it against getTrackingIORevenueThreshold.
	 */
	public int addTrackingIORevenue(int revenue) {
		mTrackingIO_revenue += revenue;
		LocalStorageUtil.setInt("TrackingIO_revenue", mTrackingIO_revenue);
		return mTrackingIO_revenue;
	}

	@Override
	public void initAgent(BaseAgent agent, Activity activity) {
		// The agent with this name is skipped entirely while the enable flag is false. Once
		// enabled, its activation time is recorded before the status check.
		if ("TrackingIOAnalytics".equalsIgnoreCase(agent.getAgentName())) {
			if(!isEnableTrackingIO()) {
				return;
			}

			recordTrackingIOActivateTime();
		}

		// Agents already at status 2 are not passed to the base init again.
		if(agent.getInitStatus() == 2){
			return;
		}
		super.initAgent(agent, activity);
	}

	public boolean isTracking(){
		return mIsTracking;
	}

	@Override
	protected Class getPluginBaseClass() {
		return BaseAnalyticsAgent.class;
	}

	@Override
	public void addAgent(BaseAgent agent) {
		// Unsampled installs register only the single agent whose name matches the string below;
		// sampled installs register every agent.
		if (mIsTracking){
			super.addAgent(agent);
		} else {
			if(agent.getAgentName().equalsIgnoreCase("UMengAnalytics"))
			{
				super.addAgent(agent);
			}
		}
	}

	@Override
	protected String getPluginsPackagePath() {
		return "analytics";
	}

	public void setDebugMode(boolean debugMode) {
		// The raw double cast exposes the base list as analytics agents. Each forwarding method
		// below uses it and relies on every registered agent being a BaseAnalyticsAgent.
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList)
		{
			// Status 2 is the only state that receives calls; agents in any other state silently
			// miss this and every later broadcast.
			if (agent.getInitStatus() == 2)
			{
				agent.setDebugMode(debugMode);
			}
		}
	}

	public void setOpenGLContext(GL10 gl) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList)
		{
			if (agent.getInitStatus() == 2)
			{
				agent.setOpenGLContext(gl);
			}
		}
	}

	public void profileSignIn(Context context, String uid) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList)
		{
			if (agent.getInitStatus() == 2)
			{
				agent.profileSignIn(context, uid);
			}
		}
	}

	public void profileSignIn(Context context, String provider, String uid) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList) {
			if (agent.getInitStatus() == 2) {
				agent.profileSignIn(context, provider, uid);
			}
		}
	}

	public void profileSignOff(Context context) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList) {
			if (agent.getInitStatus() == 2) {
				agent.profileSignOff(context);
			}
		}
	}

	public void setPlayerLevel(Context context, int level) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList) {
			if (agent.getInitStatus() == 2) {
				agent.setPlayerLevel(context, level);
			}
		}
	}

	/**
	 * Forwards the arguments unchanged to each agent at status 2. This total is separate from the
	 * stored LTV sum, which only addLTV updates.
	 */
	public void pay(Context context, int coins, double money, String extra) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList) {
			if (agent.getInitStatus() == 2) {
				agent.pay(context, coins, money, extra);
			}
		}
	}

	public void pay(Context context, int coins, String item, int number, double price, String extra) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList) {
			if (agent.getInitStatus() == 2) {
				agent.pay(context, coins, item, number, price, extra);
			}
		}
	}

	public void buy(Context context, String item, int number, double price) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList) {
			if (agent.getInitStatus() == 2) {
				agent.buy(context, item, number, price);
			}
		}
	}

	public void use(Context context, String item, int number, double price) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList) {
			if (agent.getInitStatus() == 2) {
				agent.use(context, item, number, price);
			}
		}
	}

	/**
	 * Like the other broadcasts, an empty agent list makes this a no-op.
	 */
	public void bonus(Context context, double coins, int trigger) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList) {
			if (agent.getInitStatus() == 2) {
				agent.bonus(context, coins, trigger);
			}
		}
	}

	public void bonus(Context context, String item, int number, double price, int trigger) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList) {
			if (agent.getInitStatus() == 2) {
				agent.bonus(context, item, number, price, trigger);
			}
		}
	}

	public void startLevel(Context context, String level) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList) {
			if (agent.getInitStatus() == 2) {
				agent.startLevel(context, level);
			}
		}
	}

	public void finishLevel(Context context, String level, String source) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList) {
			if (agent.getInitStatus() == 2) {
				agent.finishLevel(context, level, source);
			}
		}
	}

	public void failLevel(Context context, String level, String reason) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList) {
			if (agent.getInitStatus() == 2) {
				agent.failLevel(context, level, reason);
			}
		}
	}

	/**
	 * Each event overload below follows the same pattern: forward the identical arguments, in list
	 * order, to agents at status 2.
	 */
	public void event(Context context, String eventID) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList) {
			if (agent.getInitStatus() == 2) {
				agent.event(context, eventID);
			}
		}
	}

	public void event(Context context, String eventID, String label) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList) {
			if (agent.getInitStatus() == 2) {
				agent.event(context, eventID, label);
			}
		}
	}

	public void event(Context context, String eventID, Map<String, String> params) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList) {
			if (agent.getInitStatus() == 2) {
				agent.event(context, eventID, params);
			}
		}
	}

	public void event(Context context, String eventID, Map<String, String> params, int duration) {
		for (BaseAnalyticsAgent agent : (List<BaseAnalyticsAgent>) (List) mAgentList) {
			if (agent.getInitStatus() == 2) {
				agent.event(context, eventID, params, duration);
			}
		}
	}

}
