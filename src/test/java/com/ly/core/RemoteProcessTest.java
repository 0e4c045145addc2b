package com.ly.core;

import static org.junit.Assert.assertFalse;

import android.app.ActivityManager;
import android.os.Process;

import com.ly.AppHarness;
import com.ly.core.jni.JSystem;
import com.ly.utils.AppInfoUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Collections;
import java.util.List;

/**
 * The app started in its "com.torsavo:remote" process. A class of its own: the process is decided
 * once, when the SDK first starts, and each test class runs in a JVM of its own.
 */
@Config(shadows = RemoteProcessTest.RemoteProcessActivityManager.class)
public class RemoteProcessTest extends AppHarness {

    @Implements(ActivityManager.class)
    public static class RemoteProcessActivityManager extends ShadowActivityManager {
        @Implementation
        @Override
        protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
            return Collections.singletonList(new ActivityManager.RunningAppProcessInfo("com.torsavo:remote", Process.myPid(), null));
        }
    }

    @Test
    public void aRemoteProcessIsNotTheMainProcess() {
        assertFalse(JSystem.isMainProcess());
        assertFalse(AppInfoUtil.isMainProcess());
    }
}
