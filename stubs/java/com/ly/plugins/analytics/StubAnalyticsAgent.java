// Stand-in for an analytics SDK (an analytics service, not rebuilt): it records every call in
// order. One instance may be registered under the name "TrackingIOAnalytics".
package com.ly.plugins.analytics;

import android.app.Activity;
import android.content.Context;

import com.ly.child.BaseAnalyticsAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class StubAnalyticsAgent extends BaseAnalyticsAgent {
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final String mName;

    public StubAnalyticsAgent() {
        this("StubAnalytics");
    }

    public StubAnalyticsAgent(String name) {
        mName = name;
    }

    @Override
    public String getAgentName() {
        return mName;
    }

    @Override
    public void init(Activity activity) {
        onInitSuccess();
    }

    @Override
    public List<String> getNecessaryPermissionList() {
        return null;
    }

    @Override
    public List<String> getOptionalPermissionList() {
        return null;
    }

    private void record(String name, Object... args) {
        events.add(name + " " + Arrays.toString(args));
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        record("setDebugMode", debugMode);
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
        record("setOpenGLContext");
    }

    @Override
    public void profileSignIn(Context context, String uid) {
        record("profileSignIn", uid);
    }

    @Override
    public void profileSignIn(Context context, String provider, String uid) {
        record("profileSignIn", provider, uid);
    }

    @Override
    public void profileSignOff(Context context) {
        record("profileSignOff");
    }

    @Override
    public void setPlayerLevel(Context context, int level) {
        record("setPlayerLevel", level);
    }

    @Override
    public void pay(Context context, int coins, double money, String extra) {
        record("pay", coins, money, extra);
    }

    @Override
    public void pay(Context context, int coins, String item, int number, double price, String extra) {
        record("pay", coins, item, number, price, extra);
    }

    @Override
    public void buy(Context context, String item, int number, double price) {
        record("buy", item, number, price);
    }

    @Override
    public void use(Context context, String item, int number, double price) {
        record("use", item, number, price);
    }

    @Override
    public void bonus(Context context, double coins, int trigger) {
        record("bonus", coins, trigger);
    }

    @Override
    public void bonus(Context context, String item, int number, double price, int trigger) {
        record("bonus", item, number, price, trigger);
    }

    @Override
    public void startLevel(Context context, String level) {
        record("startLevel", level);
    }

    @Override
    public void finishLevel(Context context, String level, String source) {
        record("finishLevel", level, source);
    }

    @Override
    public void failLevel(Context context, String level, String reason) {
        record("failLevel", level, reason);
    }

    @Override
    public void event(Context context, String eventID) {
        record("event", eventID);
    }

    @Override
    public void event(Context context, String eventID, String label) {
        record("event", eventID, label);
    }

    @Override
    public void event(Context context, String eventID, Map<String, String> params) {
        record("event", eventID, params);
    }

    @Override
    public void event(Context context, String eventID, Map<String, String> params, int duration) {
        record("event", eventID, params, duration);
    }
}
