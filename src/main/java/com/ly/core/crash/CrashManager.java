/*
 * Fans crash reporting out to the loaded crash agents, skipping any whose init status is not 2,
 * and can end the app's own process after a fatal report. Callers reach it through a lazily built
 * singleton, which runs init once when it is created.
 */
package com.ly.core.crash;

import android.content.Context;
import android.os.Handler;

import com.ly.child.BaseCrashAgent;
import com.ly.core.base.BaseManager;
import com.ly.core.utils.ThreadUtil;

import java.util.List;

public class CrashManager extends BaseManager {
    private static final String TAG = "CrashManager";

    private static CrashManager mInstance;

    /**
     * The first call builds and initializes the instance; later calls return the same object.
     */
    public static CrashManager getInstance() {
        if (mInstance == null) {
            mInstance = new CrashManager();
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
        return BaseCrashAgent.class;
    }

    @Override
    protected String getPluginsPackagePath() {
        return "crash";
    }

    public void setUserSceneTag(Context activity, int sceneTag) {
        // The double cast through a raw List lets the inherited agent list be read as
        // BaseCrashAgent, the base class that getPluginBaseClass declares.
        for (BaseCrashAgent agent : (List<BaseCrashAgent>) (List) mAgentList) {
            // only agents that finished initialization
            if (agent.getInitStatus() == 2) {
                agent.setUserSceneTag(activity, sceneTag);
            }
        }
    }

    public void reportException(Context activity, int level, String tag, String message, String stack) {
        for (BaseCrashAgent agent : (List<BaseCrashAgent>) (List) mAgentList) {
            if (agent.getInitStatus() == 2) {
                agent.reportException(activity, level, tag, message, stack);
            }
        }
    }

    public void reportException(Context activity, int level, String tag, String message, String stack, boolean isCrash) {
        reportException(activity, level, tag, message, stack);
        // The report goes out first. Killing this process is posted 3000 ms later on ThreadUtil's
        // handler, so a false flag only reports.
        if (isCrash) {
            Handler handler = ThreadUtil.getHandler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);
                }
            }, 3000);
        }
    }
}
