// Stand-in for a crash-report SDK (a reporting service, not rebuilt): it records each report.
package com.ly.plugins.crash;

import android.app.Activity;
import android.content.Context;

import com.ly.child.BaseCrashAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StubCrashAgent extends BaseCrashAgent {
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public String getAgentName() {
        return "StubCrash";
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

    @Override
    public void setUserSceneTag(Context context, int sceneTag) {
        reports.add("sceneTag " + sceneTag);
    }

    @Override
    public void reportException(Context context, int level, String tag, String message, String stack) {
        reports.add(level + " " + tag + " " + message + " " + stack);
    }
}
