/*
 * Analytics calls exposed to a Java game. It has the same calls as BaseAnalyticsAgent except
 * setDebugMode and setOpenGLContext, but uses game-side parameter names, and its custom-event maps
 * are typed HashMap instead of Map.
 */
package com.ly.core.bridge;

import android.content.Context;

import java.util.HashMap;

/**
 * 提供给Java游戏的统计功能
 */
public interface IAnalyticsApi {
    void profileSignIn(Context context, String userId);

    void profileSignIn(Context context, String provider, String userId);

    void profileSignOff(Context context);

    void setPlayerLevel(Context context, int level);

    void pay(Context context, int payType, double currencyAmount, String currencyType);

    void pay(Context context, int payType, String item, int amount, double price, String currencyType);

    void buy(Context context, String item, int itemNumber, double priceInVirtualCurrency);

    void use(Context context, String item, int itemNumber, double priceInVirtualCurrency);

    void bonus(Context context, double virtualCurrencyAmount, int reason);

    void bonus(Context context, String item, int itemNumber, double priceInVirtualCurrency, int reason);

    void startLevel(Context context, String level);

    void finishLevel(Context context, String level, String score);

    void failLevel(Context context, String level, String cause);

    void event(Context context, String event_name);

    void event(Context context, String event_name, String event_value);

    void event(Context context, String event_name, HashMap<String, String> kv);

    /**
     * This adds a duration to the map form of event; the signature does not fix a unit for it.
     */
    void event(Context context, String event_name, HashMap<String, String> kv, int duration);
}
