/*
 * Finds agent classes, builds each manager's agent list, gathers runtime permissions, decides when
 * each agent may initialize, and forwards application and activity events to the agents.
 * globalInit scans the SDK class loader's dex entries into a static set of names. init(Context)
 * then picks the plugin base class and creates the agents of that type, so globalInit must run
 * first. firstInit gathers ungranted permissions into a static set shared by all managers, and
 * requestPermission asks for them in one dialog. onRequestPermissionsResult and checkPermission
 * then start agents whose conditions hold, or start them after a wait that grows with the number
 * of permissions. Activity events reach only agents whose status is 2.
 */
package com.ly.core.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.ly.child.ActivityRequestCode;
import com.ly.child.BaseAgent;
import com.ly.core.SdkManager;
import com.ly.core.utils.ClassTool;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 接入商初始化管理器
 */
public abstract class BaseManager {

    // 获取权限列表
    private static Set<String> sPermissionList = new LinkedHashSet<>();
    // 申请权限时间
    private static long sCheckPermissionTime = 0;
    // 所有子类名称
    protected static Set<String> sAllClassNameList = new HashSet<>();

    // 插件基类
    protected Class mPluginBaseClass;
    // 是否支持多进程(是支持，只要有一个子类插件支持即认为是支持)
    protected boolean mIsSupportMultipleProcess = false;

    // Agent列表
    protected List<BaseAgent> mAgentList = new ArrayList<>();
    // 是否初始化Agent列表
    protected boolean mInitAgentList = false;
    // 是否初始化Agent
    protected boolean mIsInitedAgent = false;
    // 是否请求权限
    protected boolean mIsRequestPermissions = false;

    public static void globalInit(Context context) {
        sAllClassNameList.clear();
        ClassLoader classLoader = SdkManager.getClassLoader();
        initClassNameList(classLoader);
    }

    /**
     * Reaches the loader's dex path list and its dex elements through ClassTool reflection, then
     * reads every class name in each DexFile. A loader that is not a BaseDexClassLoader adds
     * nothing. A Throwable anywhere in the walk is printed and ends the scan, and names found
     * before that point are kept.
     */
    private static void initClassNameList(ClassLoader classLoader) {
        try {
            if (classLoader instanceof BaseDexClassLoader) {
                BaseDexClassLoader baseDexClassLoader = (BaseDexClassLoader) classLoader;
                Object pathList = ClassTool.getPathList(baseDexClassLoader);
                Object dexElements = ClassTool.getDexElements(pathList);
                int length = Array.getLength(dexElements);
                for (int i = 0; i < length; i++) {
                    Object dex = Array.get(dexElements, i);
                    DexFile dexFile = (DexFile) ClassTool.getDexFile(dex);
                    if (dexFile != null) {
                        Enumeration<String> enumeration = dexFile.entries();
                        while (enumeration.hasMoreElements()) {
                            String className = enumeration.nextElement();
                            // Keeps top-level names with no '_' that contain "Agent" and start
                            // with one of three fixed package prefixes; for example
                            // "com.ly.plugins.PayAgent" passes, while "com.ly.plugins.PayAgent$1"
                            // and "com.ly.plugins.Pay_Agent" do not.
                            if (!className.contains("$") && !className.contains("_")
                                    && className.contains("Agent")
                                    && (className.startsWith("com.ly.plugins.")
                                    || className.startsWith("com.xiaomi.plugins.")
                                    || className.startsWith("com.nearme.game.sdk.plugins."))) {
                                // An Exception while loading one name skips just that name; an
                                // Error here goes to the outer catch and ends the whole scan.
                                try {
                                    Class<?> clazz = classLoader.loadClass(className);
                                    if (BaseAgent.class.isAssignableFrom(clazz)) {
                                        sAllClassNameList.add(className);
                                    }
                                } catch (Exception e) {
                                    // 加载类异常，跳过
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            System.out.println(th.toString());
        }
    }

    public void init() {}

    /**
     * The timestamp stored here starts the timeouts used by checkMDID and checkPermission. If the
     * set is empty, or becomes empty after the removals below, onPermissionInited is called at
     * once. Otherwise that signal is not sent here, and the result arrives later through
     * onRequestPermissionsResult.
     */
    public static void requestPermission(Activity activity) {
        sCheckPermissionTime = System.currentTimeMillis();
        if (sPermissionList != null && sPermissionList.size() > 0) {
            if (sPermissionList.contains(Manifest.permission.READ_PHONE_STATE)) {
                // Rebuilds the set with READ_PHONE_STATE first; re-adding it in the loop is a
                // no-op, so [A, READ_PHONE_STATE, B] becomes [READ_PHONE_STATE, A, B].
                Set<String> permissionList = new LinkedHashSet<>();
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
                for (String permission : sPermissionList) {
                    permissionList.add(permission);
                }
                sPermissionList = permissionList;
            }

            // Both properties default to true, so these permissions are dropped only when they are
            // explicitly disabled.
            boolean isEnableWifiState = com.ly.core.System.getPropertyBoolean("APP_enableWifiState", true);
            if (!isEnableWifiState) {
                sPermissionList.remove(Manifest.permission.ACCESS_WIFI_STATE);
            }

            boolean isEnableLocation = com.ly.core.System.getPropertyBoolean("APP_enableLocation", true);
            if (!isEnableLocation) {
                sPermissionList.remove(Manifest.permission.ACCESS_FINE_LOCATION);
                sPermissionList.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (!sPermissionList.isEmpty()) {
                String[] arrays = new String[sPermissionList.size()];
                sPermissionList.toArray(arrays);
                ActivityCompat.requestPermissions(activity, arrays, ActivityRequestCode.REQUEST_PERMISSIONS_CODE);
                return;
            }
        }
        com.ly.core.System.onPermissionInited();
    }

    /**
     * Returns true once the MDID status is at least 2. Otherwise a non-null necessary list alone
     * decides, and the optional list is then never read: the result is false exactly when
     * READ_PHONE_STATE is in the list. The wait below applies only when both lists are null.
     */
    public boolean checkMDID(BaseAgent agent) {
        if (com.ly.core.System.sInitMDIDStatus >= 2) {
            return true;
        }
        if (agent.getNecessaryPermissionList() != null) {
            if (agent.getNecessaryPermissionList().contains(Manifest.permission.READ_PHONE_STATE)) {
                return false;
            }
            return true;
        }
        if (agent.getOptionalPermissionList() != null) {
            if (agent.getOptionalPermissionList().contains(Manifest.permission.READ_PHONE_STATE)) {
                return false;
            }
            return true;
        }
        // The wait is 3 seconds per collected permission; with 4 permissions it is 12000 ms. If
        // requestPermission never ran, the timestamp is 0 and this passes at once. With an empty
        // set the wait is 0 ms.
        long time = sPermissionList.size() * 3 * 1000;
        if (System.currentTimeMillis() - sCheckPermissionTime > time) {
            return true;
        }
        return false;
    }

    /**
     * Looks only at agents still at status 0, so an agent already loading is never started twice.
     */
    public void checkPermission(Activity activity) {
        for (BaseAgent agent : mAgentList) {
            if (agent.getInitStatus() == 0) {
                // 检查必要权限
                if (agent.checkNecessaryPermission() && checkMDID(agent)) {
                    // An agent without its optional permissions still starts once the permission
                    // dialog has been answered. It also starts after 5 seconds per collected
                    // permission since the request (10 s for 2). The nonzero-timestamp test keeps
                    // this timeout closed until requestPermission has run.
                    if (agent.checkOptionalPermission() || mIsRequestPermissions
                            || (sCheckPermissionTime != 0 && System.currentTimeMillis() - sCheckPermissionTime > sPermissionList.size() * 5 * 1000)) {
                        initAgent(agent, activity);
                    }
                }
            }
        }
    }

    /**
     * 初始化Agent
     *
     * @param context Context
     */
    public void init(Context context) {
        // Must come before initAgentList, because getAgent tests each candidate against
        // mPluginBaseClass.
        mPluginBaseClass = getPluginBaseClass();
        initAgentList();
    }

    /**
     * 初始化插件
     *
     * @param agent    Agent
     * @param activity Activity
     */
    public void initAgent(BaseAgent agent, Activity activity) {
        // With a null listener the manager gets no callback; it sees progress only through
        // getInitStatus.
        agent.loadInit(activity, null);
    }

    /**
     * 是否支持多进程
     *
     * @return true or false
     */
    public boolean isSupportMultipleProcess() {
        return this.mIsSupportMultipleProcess;
    }

    /**
     * 获取PluginsPackagePath
     *
     * @return String
     */
    protected abstract String getPluginsPackagePath();

    /**
     * 获取插件基类
     *
     * @return Class
     */
    protected abstract Class getPluginBaseClass();

    /**
     * 初始化Agent列表
     */
    protected void initAgentList() {
        // Runs once per manager. The flag is set before the empty check, so names added by a later
        // globalInit never reach this manager.
        if (mInitAgentList) {
            return;
        }
        mInitAgentList = true;
        if (sAllClassNameList == null || sAllClassNameList.size() == 0) {
            return;
        }
        ClassLoader classLoader = SdkManager.getClassLoader();
        // The set is a HashSet, so the agent list order, and therefore the order of later event
        // delivery, follows hash iteration rather than dex order.
        for (String className : sAllClassNameList) {
            try {
                Class cls = classLoader.loadClass(className);
                if (cls != null) {
                    // getAgent returns null for classes outside this manager's base type, so each
                    // manager keeps only its own agents from the shared name set.
                    BaseAgent agent = getAgent(cls);
                    if (agent != null) {
                        addAgent(agent);
                        // The OR starts from false, so one supporting agent makes the whole
                        // manager report multi-process support.
                        mIsSupportMultipleProcess = this.mIsSupportMultipleProcess | agent.isSupportMultipleProcess();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void addAgent(BaseAgent agent) {
        mAgentList.add(agent);
    }

    /**
     * 获取Agent
     *
     * @param cls Class
     * @return Agent
     */
    public BaseAgent getAgent(Class cls) {
        // Tries a public static no-argument getInstance first and falls back to a public
        // no-argument constructor. A getInstance result that is not a BaseAgent throws
        // ClassCastException, which also falls back. A getInstance that returns null yields null
        // with no fallback.
        if (mPluginBaseClass.isAssignableFrom(cls)) {
            try {
                Method getInstance = cls.getMethod("getInstance");
                return (BaseAgent) getInstance.invoke(null);
            } catch (Exception e) {
                try {
                    return (BaseAgent) cls.newInstance();
                } catch (Exception ex) {
                }
            }
        }
        return null;
    }

    /**
     * Returns the first agent whose name matches, ignoring case. A null name throws inside the
     * try, and that exception is printed before null is returned.
     */
    public BaseAgent getAgentByName(String name) {
        synchronized (this) {
            try {
                for (BaseAgent agent : mAgentList) {
                    if (name.equalsIgnoreCase(agent.getAgentName())) {
                        return agent;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * application中attachBaseContext事件处理
     *
     * @param application
     * @param context
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        // Application events go to every agent whatever its status, because they arrive before any
        // agent has been initialized.
        for (BaseAgent pluginBase : mAgentList) {
            pluginBase.applicationAttachBaseContext(application, context);
        }
    }

    /**
     * application中OnCreate事件处理
     *
     * @param application
     */
    public void applicationOnCreate(Application application) {
        for (BaseAgent pluginBase : mAgentList) {
            pluginBase.applicationOnCreate(application);
        }
    }


    /**
     * Activity第一次初始化时执行
     *
     * @param activity 上下文
     */
    public void firstInit(Activity activity) {
        // Runs once per manager. On API 23 and above, each status-0 agent's necessary and optional
        // permissions that are not yet granted are collected into the shared set; the set merges
        // duplicates and keeps them in agent order. Below API 23 this loop starts no agent and
        // collects nothing.
        if (!mIsInitedAgent) {
            mIsInitedAgent = true;
            List<String> necessaryPermissionList;
            List<String> optionalPermissionList;
            for (BaseAgent pluginBase : mAgentList) {
                if (pluginBase.getInitStatus() == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0
                        // 系统版本为6.0+，需要申请权限
                        // 获取必要权限集合
                        necessaryPermissionList = new ArrayList<>();
                        if (pluginBase.getNecessaryPermissionList() != null && pluginBase.getNecessaryPermissionList().size() > 0) {
                            for (String s : pluginBase.getNecessaryPermissionList()) {
                                if (ActivityCompat.checkSelfPermission(activity, s) != PackageManager.PERMISSION_GRANTED) {
                                    necessaryPermissionList.add(s);
                                }
                            }
                        }

                        // 获取可选权限集合
                        optionalPermissionList = new ArrayList<>();
                        if (pluginBase.getOptionalPermissionList() != null && pluginBase.getOptionalPermissionList().size() > 0) {
                            for (String s : pluginBase.getOptionalPermissionList()) {
                                if (ActivityCompat.checkSelfPermission(activity, s) != PackageManager.PERMISSION_GRANTED) {
                                    optionalPermissionList.add(s);
                                }
                            }
                        }

                        // With nothing missing, the agent starts here only while the MDID status
                        // is below 2. At 2 or above it stays at status 0 for checkPermission,
                        // where checkMDID then passes at once.
                        if (necessaryPermissionList.isEmpty() && optionalPermissionList.isEmpty() && com.ly.core.System.sInitMDIDStatus < 2) {
                            initAgent(pluginBase, activity);
                            continue;
                        } else if (necessaryPermissionList.isEmpty() && optionalPermissionList.isEmpty()) {
                            continue;
                        }
                        if (sPermissionList == null) {
                            // 保证插件顺序
                            sPermissionList = new LinkedHashSet<>();
                        }
                        sPermissionList.addAll(necessaryPermissionList);
                        sPermissionList.addAll(optionalPermissionList);
                    }
                }
            }
        }
    }

    /**
     * Activity的OnCreate事件通知
     *
     * @param activity Activity
     */
    public void activityOnCreate(Activity activity) {
        // Unlike the events below, this loop has no try, so an exception from one agent's onCreate
        // reaches the caller.
        for (BaseAgent pluginBase : mAgentList) {
            if (pluginBase.getInitStatus() == 2) {
                pluginBase.onCreate(activity);
            }
        }
    }

    /**
     * Activity的OnResume事件通知
     *
     * @param activity Activity
     */
    public void activityOnResume(Activity activity) {
        try {
            // One try wraps the whole loop, so an exception from one agent silently skips the
            // remaining agents for this event.
            for (BaseAgent pluginBase : mAgentList) {
                if (pluginBase.getInitStatus() == 2) {
                    pluginBase.onResume(activity);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Activity的OnPause事件通知
     *
     * @param activity Activity
     */
    public void activityOnPause(Activity activity) {
        try {
            for (BaseAgent pluginBase : mAgentList) {
                if (pluginBase.getInitStatus() == 2) {
                    pluginBase.onPause(activity);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Activity的OnDestroy事件通知
     *
     * @param activity Activity
     */
    public void activityOnDestroy(Activity activity) {
        try {
            for (BaseAgent pluginBase : mAgentList) {
                if (pluginBase.getInitStatus() == 2) {
                    pluginBase.onDestroy(activity);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Activity的OnStart事件通知
     *
     * @param activity Activity
     */
    public void activityOnStart(Activity activity) {
        try {
            for (BaseAgent pluginBase : mAgentList) {
                if (pluginBase.getInitStatus() == 2) {
                    pluginBase.onStart(activity);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Activity的OnRestart事件通知
     *
     * @param activity Activity
     */
    public void activityOnRestart(Activity activity) {
        try {
            for (BaseAgent pluginBase : mAgentList) {
                if (pluginBase.getInitStatus() == 2) {
                    pluginBase.onRestart(activity);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Activity的OnStop事件通知
     *
     * @param activity Activity
     */
    public void activityOnStop(Activity activity) {
        try {
            for (BaseAgent pluginBase : mAgentList) {
                if (pluginBase.getInitStatus() == 2) {
                    pluginBase.onStop(activity);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Activity的OnNewIntent事件通知
     *
     * @param activity Activity
     * @param intent   Intent
     */
    public void activityOnNewIntent(Activity activity, Intent intent) {
        try {
            for (BaseAgent pluginBase : mAgentList) {
                if (pluginBase.getInitStatus() == 2) {
                    pluginBase.onNewIntent(activity, intent);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Activity的OnBackPressed事件通知
     *
     * @param activity Activity
     */
    public void activityOnBackPressed(Activity activity) {
        try {
            for (BaseAgent pluginBase : mAgentList) {
                if (pluginBase.getInitStatus() == 2) {
                    pluginBase.onBackPressed(activity);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Activity的ActivityResult事件通知
     *
     * @param activity    Activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            for (BaseAgent pluginBase : mAgentList) {
                if (pluginBase.getInitStatus() == 2) {
                    // Every initialized agent receives every result, whatever the request code;
                    // each agent filters by code itself.
                    pluginBase.onActivityResult(activity, requestCode, resultCode, data);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Activity的OnConfigurationChanged事件通知
     *
     * @param activity Activity
     */
    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        try {
            for (BaseAgent pluginBase : mAgentList) {
                if (pluginBase.getInitStatus() == 2) {
                    pluginBase.onConfigurationChanged(activity, newConfig);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Activity的OnRestoreInstanceState事件通知
     *
     * @param activity           Activity
     * @param savedInstanceState
     */
    public void activityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        try {
            for (BaseAgent pluginBase : mAgentList) {
                if (pluginBase.getInitStatus() == 2) {
                    pluginBase.onRestoreInstanceState(activity, savedInstanceState);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Activity的OnSaveInstanceState事件通知
     *
     * @param activity         Activity
     * @param outState
     */
    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        try {
            for (BaseAgent pluginBase : mAgentList) {
                if (pluginBase.getInitStatus() == 2) {
                    pluginBase.onSaveInstanceState(activity, outState);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * 游戏切到后台
     */
    public void onBecameBackground() {
        // Background and foreground changes are forwarded only to initialized agents, the same way
        // as activity events.
        try {
            for (BaseAgent pluginBase : mAgentList) {
                if (pluginBase.getInitStatus() == 2) {
                    pluginBase.onBecameBackground();
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * 游戏切到前台
     */
    public void onBecameForeground() {
        try {
            for (BaseAgent pluginBase : mAgentList) {
                if (pluginBase.getInitStatus() == 2) {
                    pluginBase.onBecameForeground();
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * 权限申请回调
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Any request code re-runs checkPermission, but only the SDK's own code marks the dialog
        // as answered, which lets agents start without their optional permissions. permissions and
        // grantResults are not read; each agent's own check methods decide.
        if (requestCode == ActivityRequestCode.REQUEST_PERMISSIONS_CODE) {
            mIsRequestPermissions = true;
        }
        checkPermission(activity);
    }

}
