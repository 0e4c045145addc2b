/*
 * Gives the SDK one place to reach an optional app-market plugin. The plugin is the first
 * BaseMarketAgent that BaseManager finds under the "market" plugin path. Exit-dialog, app-store
 * and game-center calls go to that agent. With no agent, each falls back to a fixed default, and
 * only the app-store jump has a working fallback of its own. Every lifecycle callback first runs
 * the BaseManager version. It then passes the event to the agent's account helper and then to its
 * pay helper. Each helper is reached only while the agent reports init status 2.
 */
package com.ly.core.market;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.ly.child.BaseAccountAgent;
import com.ly.child.BaseMarketAgent;
import com.ly.child.BasePayAgent;
import com.ly.core.ActivityLoader;
import com.ly.core.SdkManager;
import com.ly.core.base.BaseManager;
import com.ly.core.utils.ToastUtil;

public class MarketManager extends BaseManager {

	private final static String TAG = "MarketManager";

	private static MarketManager mInstance;
	private BaseMarketAgent mMarketAgent = null;
	
	/**
	 * Builds the singleton on the first call and runs init before returning it, so later callers
	 * get the same, already initialized instance.
	 */
	public static MarketManager getInstance() {
		if(mInstance == null) {
			mInstance = new MarketManager();
			mInstance.init();
		}
		return mInstance;
	}
	
	@Override
	public void init() {
		super.init();
	}
	
	@Override
	protected Class getPluginBaseClass() {
		return BaseMarketAgent.class;
	}
	
	@Override
	protected void initAgentList() {
		super.initAgentList();
		if(mAgentList.size() > 0){
			mMarketAgent = (BaseMarketAgent)mAgentList.get(0);
		}
	}
	
	/**
	 * Returns null unless the agent exists and its init status is exactly 2. Any other status,
	 * such as 0 or 1, gives null, so lifecycle events are not passed to the account helper until
	 * the agent reaches that status.
	 */
	public BaseAccountAgent getMarketAccountAgent() {
		if(mMarketAgent != null && mMarketAgent.getInitStatus() == 2) {
			return mMarketAgent.getMarketAccount();
		}
		return null;
	}
	
	/**
	 * Same status-2 gate as getMarketAccountAgent, applied to the pay helper.
	 */
	public BasePayAgent getMarketPayAgent() {
		if(mMarketAgent != null && mMarketAgent.getInitStatus() == 2) {
			return mMarketAgent.getMarketPay();
		}
		return null;
	}
	
	/**
	 * With no agent this reports false, so callers know openExitInterface would do nothing.
	 */
	public boolean hasExitAppInterface() {
		if(mMarketAgent != null) {
			return mMarketAgent.hasExitAppInterface();
		}
		return false;
	}
	
	public void openExitInterface(Activity activity) {
		if(mMarketAgent != null) {
			mMarketAgent.openExitInterface(activity);
		}
	}
	
	/**
	 * onConfirmExitGame and onCancelExitGame make the same SdkManager call and differ only in the
	 * boolean they pass: true to confirm, false to cancel.
	 */
	public void onConfirmExitGame() {
		SdkManager.onConfirmExitGame(true);
	}
	
	public void onCancelExitGame() {
		SdkManager.onConfirmExitGame(false);
	}
	
	public boolean checkJumpToAppStore() {
		if(mMarketAgent != null) {
			return mMarketAgent.checkJumpToAppStore();
		}
		return true;
	}
	
	/**
	 * Defaults to false with no agent, because jumpToGameCenter has no fallback and would do
	 * nothing.
	 */
	public boolean checkJumpToGameCenter() {
		if(mMarketAgent != null) {
			return mMarketAgent.checkJumpToGameCenter();
		}
		return false;
	}
	
	public boolean jumpToAppStore(Activity activity, String currentPkg, boolean requestRating) {
		if(mMarketAgent != null) {
			return mMarketAgent.jumpToAppStore(activity, currentPkg, requestRating);
		}else {
			try {
				Uri uri = Uri.parse("market://details?id=" + currentPkg);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK starts the store in its own task instead of on top of the calling
				// activity's stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The request code comes from ActivityLoader, so the store launch gets a code
				// assigned there rather than a fixed one.
				activity.startActivityForResult(intent, ActivityLoader.getNewStartActivityRequestCode());
    		}catch(ActivityNotFoundException ex) {
    			ToastUtil.show("您的手机没有安装Android应用市场");
    		}
			return true;
		}
	}
	
	public boolean jumpToGameCenter(Activity activity, String currentPkg, boolean requestRating) {
		if(mMarketAgent != null) {
			return mMarketAgent.jumpToGameCenter(activity, currentPkg, requestRating);
		}
		return false;
	}
	
	@Override
	public void applicationAttachBaseContext(Application app, Context base) {
		super.applicationAttachBaseContext(app, base);
		BaseAccountAgent marketAccount = this.getMarketAccountAgent();
		if(null != marketAccount) {
			marketAccount.applicationAttachBaseContext(app, base);
		}
		BasePayAgent marketPay = this.getMarketPayAgent();
		if(null != marketPay) {
			marketPay.applicationAttachBaseContext(app, base);
		}
	}

	@Override
	public void applicationOnCreate(Application app) {
		super.applicationOnCreate(app);
		BaseAccountAgent marketAccount = this.getMarketAccountAgent();
		if(null != marketAccount) {
			marketAccount.applicationOnCreate(app);
		}
		BasePayAgent marketPay = this.getMarketPayAgent();
		if(null != marketPay) {
			marketPay.applicationOnCreate(app);
		}
	}

	@Override
	public void activityOnCreate(Activity activity) {
		super.activityOnCreate(activity);
		BaseAccountAgent marketAccount = this.getMarketAccountAgent();
		if(null != marketAccount) {
			marketAccount.onCreate(activity);
		}
		BasePayAgent marketPay = this.getMarketPayAgent();
		if(null != marketPay) {
			marketPay.onCreate(activity);
		}
	}

	@Override
	public void activityOnResume(Activity activity) {
		super.activityOnResume(activity);
		BaseAccountAgent marketAccount = this.getMarketAccountAgent();
		if(null != marketAccount) {
			marketAccount.onResume(activity);
		}
		BasePayAgent marketPay = this.getMarketPayAgent();
		if(null != marketPay) {
			marketPay.onResume(activity);
		}
	}

	@Override
	public void activityOnPause(Activity activity) {
		super.activityOnPause(activity);
		BaseAccountAgent marketAccount = this.getMarketAccountAgent();
		if(null != marketAccount) {
			marketAccount.onPause(activity);
		}
		BasePayAgent marketPay = this.getMarketPayAgent();
		if(null != marketPay) {
			marketPay.onPause(activity);
		}
	}

	@Override
	public void activityOnDestroy(Activity activity) {
		super.activityOnDestroy(activity);
		BaseAccountAgent marketAccount = this.getMarketAccountAgent();
		if(null != marketAccount) {
			marketAccount.onDestroy(activity);
		}
		BasePayAgent marketPay = this.getMarketPayAgent();
		if(null != marketPay) {
			marketPay.onDestroy(activity);
		}
	}

	@Override
	public void activityOnStart(Activity activity) {
		super.activityOnStart(activity);
		BaseAccountAgent marketAccount = this.getMarketAccountAgent();
		if(null != marketAccount) {
			marketAccount.onStart(activity);
		}
		BasePayAgent marketPay = this.getMarketPayAgent();
		if(null != marketPay) {
			marketPay.onStart(activity);
		}
	}

	@Override
	public void activityOnRestart(Activity activity) {
		super.activityOnRestart(activity);
		BaseAccountAgent marketAccount = this.getMarketAccountAgent();
		if(null != marketAccount) {
			marketAccount.onRestart(activity);
		}
		BasePayAgent marketPay = this.getMarketPayAgent();
		if(null != marketPay) {
			marketPay.onRestart(activity);
		}
	}

	@Override
	public void activityOnStop(Activity activity) {
		super.activityOnStop(activity);
		BaseAccountAgent marketAccount = this.getMarketAccountAgent();
		if(null != marketAccount) {
			marketAccount.onStop(activity);
		}
		BasePayAgent marketPay = this.getMarketPayAgent();
		if(null != marketPay) {
			marketPay.onStop(activity);
		}
	}

	@Override
	public void activityOnNewIntent(Activity activity, Intent intent) {
		super.activityOnNewIntent(activity, intent);
		BaseAccountAgent marketAccount = this.getMarketAccountAgent();
		if(null != marketAccount) {
			marketAccount.onNewIntent(activity, intent);
		}
		BasePayAgent marketPay = this.getMarketPayAgent();
		if(null != marketPay) {
			marketPay.onNewIntent(activity, intent);
		}
	}

	@Override
	public void activityOnBackPressed(Activity activity) {
		super.activityOnBackPressed(activity);
		BaseAccountAgent marketAccount = this.getMarketAccountAgent();
		if(null != marketAccount) {
			marketAccount.onBackPressed(activity);
		}
		BasePayAgent marketPay = this.getMarketPayAgent();
		if(null != marketPay) {
			marketPay.onBackPressed(activity);
		}
	}

	@Override
	public void activityOnActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		super.activityOnActivityResult(activity, requestCode, resultCode, data);
		BaseAccountAgent marketAccount = this.getMarketAccountAgent();
		if(null != marketAccount) {
			marketAccount.onActivityResult(activity, requestCode, resultCode, data);
		}
		BasePayAgent marketPay = this.getMarketPayAgent();
		if(null != marketPay) {
			marketPay.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	@Override
	public void activityOnConfigurationChanged(Activity activity,
			Configuration config) {
		super.activityOnConfigurationChanged(activity, config);
		BaseAccountAgent marketAccount = this.getMarketAccountAgent();
		if(null != marketAccount) {
			marketAccount.onConfigurationChanged(activity, config);
		}
		BasePayAgent marketPay = this.getMarketPayAgent();
		if(null != marketPay) {
			marketPay.onConfigurationChanged(activity, config);
		}
	}

	@Override
	public void activityOnRestoreInstanceState(Activity activity,
			Bundle savedInstanceState) {
		super.activityOnRestoreInstanceState(activity, savedInstanceState);
		
		BaseAccountAgent marketAccount = this.getMarketAccountAgent();
		if(null != marketAccount) {
			marketAccount.onRestoreInstanceState(activity, savedInstanceState);
		}
		
		BasePayAgent marketPay = this.getMarketPayAgent();
		if(null != marketPay) {
			marketPay.onRestoreInstanceState(activity, savedInstanceState);
		}
		
	}

	@Override
	public void activityOnSaveInstanceState(Activity activity,
			Bundle outState) {
		super.activityOnSaveInstanceState(activity, outState);
		
		BaseAccountAgent marketAccount = this.getMarketAccountAgent();
		if(null != marketAccount) {
			marketAccount.onSaveInstanceState(activity, outState);
		}
		
		BasePayAgent marketPay = this.getMarketPayAgent();
		if(null != marketPay) {
			marketPay.onSaveInstanceState(activity, outState);
		}
		
	}

	@Override
	protected String getPluginsPackagePath() {
		return "market";
	}

}
