/*
 * Runs work on the main looper's Handler and drives a repeating native update tick. init records
 * the calling thread as the UI thread, and runOnUiThread and isUiThread compare against it; until
 * init is called, runOnUiThread always posts. startNativeUpdate queues message -1. Handling that
 * message calls JSdk.nativeUpdate and queues the message again 300 ms later, so the tick keeps
 * repeating.
 */
package com.ly.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ly.core.jni.JSdk;

public class ThreadUtil
{
    final static Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // 消息-1：执行一次native更新，并在300ms后再次触发
            if (msg.what == -1)
            {
                JSdk.nativeUpdate();

                // Clearing first keeps at most one tick queued, even if startNativeUpdate ran in
                // the meantime.
                mHandler.removeMessages(-1);
                mHandler.sendEmptyMessageDelayed(-1, 300L);
            }
        }
    };

    static Thread mUiThread = null;

    public static void init()
    {
        mUiThread = Thread.currentThread();
    }

    public static Handler getHandler()
    {
        return mHandler;
    }

    public static void runOnUiThread(Runnable r)
    {
        if (Thread.currentThread() != mUiThread)
        {
            mHandler.post(r);
        }
        else
        {
            r.run();
        }
    }

    public static void post(Runnable r)
    {
        mHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis)
    {
        mHandler.postDelayed(r, delayMillis);
    }

    public static boolean isUiThread()
    {
        return Thread.currentThread() == mUiThread;
    }

    public static void startNativeUpdate()
    {
        mHandler.removeMessages(-1);
        mHandler.sendEmptyMessageDelayed(-1, 300);


    }
}
