/*
 * Forwards native analytics calls to the AnalyticsManager singleton, together with the current
 * activity. Every method first fetches that activity and returns silently when it is null. Events
 * sent while no activity is in front are therefore dropped, not queued.
 */
package com.ly.core.jni;

import android.app.Activity;

import com.ly.core.SdkManager;
import com.ly.core.analytics.AnalyticsManager;

import java.util.Map;

public class JAnalytics {
    /**
     * Sign-in with only an account id; the overload below adds a provider.
     */
    public static void profileSignIn(String accountId) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        AnalyticsManager.getInstance().profileSignIn(activity, accountId);
    }

    /**
     * The provider and account id are passed on in that order.
     */
    public static void profileSignIn(String provider, String accountId) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        AnalyticsManager.getInstance().profileSignIn(activity, provider, accountId);
    }

    /**
     * Passes only the activity; no account is named.
     */
    public static void profileSignOff() {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        AnalyticsManager.getInstance().profileSignOff(activity);
    }

    /**
     * The level is forwarded as given, with no range check.
     */
    public static void setPlayerLevel(int level) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        AnalyticsManager.getInstance().setPlayerLevel(activity, level);
    }

    /**
     * Two pay overloads: one with a pay type, an amount and a currency, the other with item
     * details plus the currency. Arguments are passed on unchanged.
     */
    public static void pay(int payType, double currencyAmount, String currencyType) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        AnalyticsManager.getInstance().pay(activity, payType, currencyAmount, currencyType);
    }

    /**
     * Item-level pay call: the item, count and unit price go along with the currency type.
     */
    public static void pay(int payType, String item, int number, double price, String currencyType) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        AnalyticsManager.getInstance().pay(activity, payType, item, number, price, currencyType);
    }

    /**
     * Item, count and price are forwarded unchanged.
     */
    public static void buy(String item, int number, double price) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        AnalyticsManager.getInstance().buy(activity, item, number, price);
    }

    /**
     * Same argument shape as buy, sent to a separate use call.
     */
    public static void use(String item, int number, double price) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        AnalyticsManager.getInstance().use(activity, item, number, price);
    }

    /**
     * Two bonus overloads: one with only an amount of virtual currency and a reason, the other with item details as
     * well. Both pass the values on unchanged.
     */
    public static void bonus(double virtualCurrencyAmount, int reason) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        AnalyticsManager.getInstance().bonus(activity, virtualCurrencyAmount, reason);
    }

    /**
     * Item-level bonus variant; the reason code is forwarded as given.
     */
    public static void bonus(String item, int number, double price, int reason) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        AnalyticsManager.getInstance().bonus(activity, item, number, price, reason);
    }

    /**
     * Level names are plain strings; the finish and fail calls below take one too, plus a score or
     * a cause.
     */
    public static void startLevel(String level) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        AnalyticsManager.getInstance().startLevel(activity, level);
    }

    /**
     * The score is forwarded as a string, not parsed.
     */
    public static void finishLevel(String level, String score) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        AnalyticsManager.getInstance().finishLevel(activity, level, score);
    }

    /**
     * The cause string is forwarded alongside the level.
     */
    public static void failLevel(String level, String cause) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        AnalyticsManager.getInstance().failLevel(activity, level, cause);
    }

    /**
     * The four event* methods all map onto AnalyticsManager.event overloads. They differ only in
     * what they add to the event id: nothing, a label, an attribute map, or a map plus a duration.
     */
    public static void eventNum(String eventId) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        AnalyticsManager.getInstance().event(activity, eventId);
    }

    /**
     * Adds a single label string to the event id.
     */
    public static void eventNumLabel(String eventId, String label) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        AnalyticsManager.getInstance().event(activity, eventId, label);
    }

    /**
     * The attribute map is handed on without copying here.
     */
    public static void eventNumAttributes(String eventId, Map<String, String> attributes) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        AnalyticsManager.getInstance().event(activity, eventId, attributes);
    }

    /**
     * The duration int is forwarded without conversion.
     */
    public static void eventNumAttributesDuration(String eventId, Map<String, String> attributes, int duration) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        AnalyticsManager.getInstance().event(activity, eventId, attributes, duration);
    }
}
