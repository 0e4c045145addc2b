/*
 * Forwards analytics calls to the AnalyticsManager singleton, fetched anew on each call, passing
 * every argument unchanged. The class keeps no state of its own, so its overloads differ only in
 * which AnalyticsManager overload they reach.
 */
package com.ly.core.bridge;

import android.content.Context;

import com.ly.core.analytics.AnalyticsManager;

import java.util.HashMap;

public class AnalyticsApiImpl implements IAnalyticsApi {
    @Override
    public void profileSignIn(Context context, String userId) {
        AnalyticsManager.getInstance().profileSignIn(context, userId);
    }

    @Override
    public void profileSignIn(Context context, String provider, String userId) {
        AnalyticsManager.getInstance().profileSignIn(context, provider, userId);
    }

    @Override
    public void profileSignOff(Context context) {
        AnalyticsManager.getInstance().profileSignOff(context);
    }

    @Override
    public void setPlayerLevel(Context context, int level) {
        AnalyticsManager.getInstance().setPlayerLevel(context, level);
    }

    @Override
    public void pay(Context context, int payType, double currencyAmount, String currencyType) {
        AnalyticsManager.getInstance().pay(context, payType, currencyAmount, currencyType);
    }

    @Override
    public void pay(Context context, int payType, String item, int amount, double price, String currencyType) {
        AnalyticsManager.getInstance().pay(context, payType, item, amount, price, currencyType);
    }

    @Override
    public void buy(Context context, String item, int itemNumber, double priceInVirtualCurrency) {
        AnalyticsManager.getInstance().buy(context, item, itemNumber, priceInVirtualCurrency);
    }

    @Override
    public void use(Context context, String item, int itemNumber, double priceInVirtualCurrency) {
        AnalyticsManager.getInstance().use(context, item, itemNumber, priceInVirtualCurrency);
    }

    @Override
    public void bonus(Context context, double virtualCurrencyAmount, int reason) {
        AnalyticsManager.getInstance().bonus(context, virtualCurrencyAmount, reason);
    }

    @Override
    public void bonus(Context context, String item, int itemNumber, double priceInVirtualCurrency, int reason) {
        AnalyticsManager.getInstance().bonus(context, item, itemNumber, priceInVirtualCurrency, reason);
    }

    @Override
    public void startLevel(Context context, String level) {
        AnalyticsManager.getInstance().startLevel(context, level);
    }

    @Override
    public void finishLevel(Context context, String level, String score) {
        AnalyticsManager.getInstance().finishLevel(context, level, score);
    }

    @Override
    public void failLevel(Context context, String level, String cause) {
        AnalyticsManager.getInstance().failLevel(context, level, cause);
    }

    @Override
    public void event(Context context, String event_name) {
        AnalyticsManager.getInstance().event(context, event_name);
    }

    @Override
    public void event(Context context, String event_name, String event_value) {
        AnalyticsManager.getInstance().event(context, event_name, event_value);
    }

    @Override
    public void event(Context context, String event_name, HashMap<String, String> kv) {
        AnalyticsManager.getInstance().event(context, event_name, kv);
    }

    @Override
    public void event(Context context, String event_name, HashMap<String, String> kv, int duration) {
        AnalyticsManager.getInstance().event(context, event_name, kv, duration);
    }
}
