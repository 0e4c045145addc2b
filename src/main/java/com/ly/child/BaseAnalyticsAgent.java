/*
 * Abstract analytics plugin: each concrete statistics agent must implement the whole set of
 * tracking calls, from sign-in and player level to payment, item and level-progress events and
 * free-form custom events. The overloads of one call differ only in how much detail they pass.
 */
package com.ly.child;

import android.content.Context;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * 统计插件基类
 */
public abstract class BaseAnalyticsAgent extends BaseAgent {

    public abstract void setDebugMode(boolean debugMode);

    public abstract void setOpenGLContext(GL10 gl);

    public abstract void profileSignIn(Context context, String uid);

    public abstract void profileSignIn(Context context, String provider, String uid);

    public abstract void profileSignOff(Context context);

    public abstract void setPlayerLevel(Context context, int level);

    /**
     * There are two pay forms: this one records a coin count against a money value, and the next
     * one records an item, a count and a unit price.
     */
    public abstract void pay(Context context, int coins, double money, String extra);

    public abstract void pay(Context context, int coins, String item, int number, double price, String extra);

    public abstract void buy(Context context, String item, int number, double price);

    public abstract void use(Context context, String item, int number, double price);

    public abstract void bonus(Context context, double coins, int trigger);

    public abstract void bonus(Context context, String item, int number, double price, int trigger);

    public abstract void startLevel(Context context, String level);

    public abstract void finishLevel(Context context, String level, String source);

    public abstract void failLevel(Context context, String level, String reason);

    public abstract void event(Context context, String eventID);

    public abstract void event(Context context, String eventID, String label);

    /**
     * Custom event with key/value parameters; any Map implementation is accepted here, while
     * IAnalyticsApi takes a HashMap.
     */
    public abstract void event(Context context, String eventID, Map<String, String> params);

    public abstract void event(Context context, String eventID, Map<String, String> params, int duration);
}
