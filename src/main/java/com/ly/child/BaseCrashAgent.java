/*
 * Abstract crash-reporting plugin that tags the current user scene and uploads a caught exception
 * with its level, tag, message and stack text.
 */
package com.ly.child;

import android.content.Context;

/**
 * 崩溃上报插件基类
 */
public abstract class BaseCrashAgent extends BaseAgent {

    public abstract void setUserSceneTag(Context context, int sceneTag);

    public abstract void reportException(Context context, int level, String tag, String message, String stack);
}
