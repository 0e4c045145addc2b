// The start command's host part (not SDK code): runs the app under Robolectric, with the plugin
// stand-ins HostApplication registers and the engine stand-in, and prints what came of the start.
package lygame;

import com.ly.core.ApplicationLoader;
import com.ly.core.base.BaseManager;
import com.torsavo.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.List;

public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() throws Exception {
            Robolectric.buildActivity(MainActivity.class).setup();
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            System.out.println("== properties");
            for (String key : new String[]{"packageName", "appName", "versionName", "versionCode", "android_id",
                    "model", "osVersion", "sys_loadSdk", "sys_permissionInited", "sys_android_oaidInited",
                    "aliyun_deviceToken", "TrackingIO_deviceId"}) {
                System.out.println(key + " = " + com.ly.core.System.getProperty(key));
            }
            System.out.println("== managers");
            Field agents = BaseManager.class.getDeclaredField("mAgentList");
            agents.setAccessible(true);
            Field managers = ApplicationLoader.class.getDeclaredField("mManagerList");
            managers.setAccessible(true);
            for (BaseManager manager : (List<BaseManager>) managers.get(null)) {
                StringBuilder line = new StringBuilder(manager.getClass().getSimpleName() + ":");
                for (com.ly.child.BaseAgent agent : (List<com.ly.child.BaseAgent>) agents.get(manager)) {
                    line.append(" ").append(agent.getAgentName()).append("(status ").append(agent.getInitStatus()).append(")");
                }
                System.out.println(line);
            }
            System.out.println("== engine callbacks heard: " + Engine.callbacks.size());
        }
    }
}
