/*
 * Tracks one SDK agent's initialization as a status code (0 not started, 1 running, 2 succeeded, 3
 * failed) and relays the outcome to an optional listener. loadInit marks the agent as running and
 * hands off to the subclass's init, which must end by calling onInitSuccess or onInitFail.
 * Subclasses also report their necessary and optional permission lists.
 */
package com.ly.core.base;

import android.app.Activity;

import java.util.List;

/**
 * SDK声明Agent基类
 */
public abstract class BaseAgentWrapper {
    // 状态(0未初始化，1初始化中，2初始化成功, 3初始化失败)
    private int mInitStatus = 0;
    // 初始化状态回调
    private InitListener mInitListener = null;

    public int getInitStatus() {
        return mInitStatus;
    }

    /**
     * 初始化Agent
     * @param activity   Activity
     * @param listener   初始化状态回调
     */
    public void loadInit(Activity activity, InitListener listener) {
        // Status is set before init runs, so if init calls onInitSuccess or onInitFail
        // synchronously, the final 2 or 3 is not overwritten back to 1.
        mInitStatus = 1;
        // A null listener keeps any listener registered by an earlier loadInit, so that listener
        // still hears the result.
        if (listener != null) {
            mInitListener = listener;
        }
        init(activity);
    }

    /**
     * 初始化Agent
     *
     * @param activity Activity
     */
    protected abstract void init(Activity activity);

    /**
     * 初始化Agent成功处理
     */
    protected void onInitSuccess() {
        mInitStatus = 2;
        if (mInitListener != null) {
            mInitListener.onInitSuccess();
        }
    }

    /**
     * 初始化Agent失败处理
     */
    protected void onInitFail() {
        mInitStatus = 3;
        if (mInitListener != null) {
            mInitListener.onInitFail();
        }
    }

    /**
     * 获取必要的权限列表
     */
    public abstract List<String> getNecessaryPermissionList();

    /**
     * 获取可选的权限列表
     */
    public abstract List<String> getOptionalPermissionList();

    /**
     * 初始化Agent状态回调
     */
    public interface InitListener {
        /**
         * 初始化Agent成功
         */
        void onInitSuccess();

        /**
         * 初始化Agent失败
         */
        void onInitFail();
    }
}
