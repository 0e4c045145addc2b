/*
 * Acts as a static, non-instantiable hub between the game's native library and Android. init
 * stores the Application, prepares the helper utilities, publishes the bridge class names as
 * system properties, loads the native library and then attaches the VCoreSDKApi instance. init
 * must run before any call that needs the application context. Activity lifecycle hooks keep a
 * main and a current activity reference, and most UI paths fall back from one to the other. Exit,
 * market jumps, anti-addiction queries, downloads and the user agreement each store a callback or
 * flag in a static field when started, and later events consume it, usually on the UI thread
 * through ThreadUtil.
 */
package com.ly.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import au.takingdata.facade.VCoreSDKApi;

import com.ly.child.BaseAccountAgent;
import com.ly.child.PluginUtil;
import com.ly.core.jni.JAccount;
import com.ly.core.jni.JAd;
import com.ly.core.jni.JAnalytics;
import com.ly.core.jni.JCrash;
import com.ly.core.jni.JExt;
import com.ly.core.jni.JMiniApp;
import com.ly.core.jni.JPay;
import com.ly.core.jni.JPush;
import com.ly.core.jni.JSdk;
import com.ly.core.jni.JShare;
import com.ly.core.jni.JSystem;
import com.ly.core.market.MarketManager;
import com.ly.core.miniapp.MiniApp;
import com.ly.core.share.ShareManager;
import com.ly.core.ui.AppInfoDialog;
import com.ly.core.ui.UserAgreementActivity;
import com.ly.core.utils.AppUtils;
import com.ly.core.utils.DownloadManagerUtil;
import com.ly.core.utils.LocalStorageUtil;
import com.ly.core.utils.Rect;
import com.ly.core.utils.SafeInsetsUtils;
import com.ly.core.utils.ThreadUtil;
import com.ly.core.utils.ToastUtil;
import com.ly.utils.DataEncode;
import com.torsavo.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SdkManager {
    /**
     * Guards init against repeated calls; mIsNativeInit guards initNative on its own, so that
     * method runs once whether init or another caller reaches it first.
     */
    private static boolean mIsInit;
    private static boolean mIsNativeInit;
    private static Application mApplication;
    /**
     * Set only by setMainActivity, while mCurrentActivity follows the latest created or resumed
     * activity; the two getters use each one as the other's fallback.
     */
    private static Activity mMainActivity;
    private static Activity mCurrentActivity;

    /**
     * Optional hooks registered from outside; a null value means the feature falls through to
     * other handling.
     */
    private static Runnable mOpenMoreGameExecute;
    private static Runnable mOpenExitGameExecute;
    private static ExitGameCallback mExitGameCallback;

    /**
     * Becomes true only after a successful jumpMarket and is cleared by the delayed task in
     * onJumpReturn.
     */
    private static boolean mIsJumpingMarket;
    private static JumpMarketCallback mJumpMarketCallback;

    private static Vibrator mVibrator;
    private static GetAntiAddictionInfoCallback mGetAntiAddictionInfoCallback;

    /**
     * 0 means no download is active, -1 reserves the slot while the UI thread starts the task, and
     * any other value is the id returned by DownloadManagerUtil.download.
     */
    private static long mDownloadId;

    private SdkManager() {
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static Context getApplicationContext() {
        // Throws NullPointerException if init has not yet stored the Application.
        return mApplication.getApplicationContext();
    }

    public static void init(Application app) {
        if (mIsInit) return;
        mIsInit = true;

        mApplication = app;

        // ThreadUtil is prepared first because initNative later starts the native update loop
        // through it.
        ThreadUtil.init();

        AppUtils.init(app);
        LocalStorageUtil.init(app);

        initNative();

        try{
            // Any Throwable from the library is swallowed; if getInstance itself throws, the field
            // stays null and checkJumpVirtualBox reports false, but an exception from the attach
            // call still leaves the instance assigned.
            mVCoreSDKApi = VCoreSDKApi.getInstance();
            mVCoreSDKApi.applicationAttachBaseContext(app,null);
        }catch (Throwable e){

        }
    }

    public static void initNative() {
        if (mIsNativeInit) return;
        mIsNativeInit = true;
        // Each numbered key receives a JNI-style class path, e.g. com.ly.core.jni.JSdk becomes
        // com/ly/core/jni/JSdk. All keys are set before the library is loaded and nativeInit runs.
        java.lang.System.setProperty("lywx.cls.1", JSystem.class.getName().replace(".", "/"));
        java.lang.System.setProperty("lywx.cls.2", JSdk.class.getName().replace(".", "/"));
        java.lang.System.setProperty("lywx.cls.3", JExt.class.getName().replace(".", "/"));
        java.lang.System.setProperty("lywx.cls.4", DataEncode.class.getName().replace(".", "/"));
        java.lang.System.setProperty("lywx.cls.5", "");

        java.lang.System.setProperty("lywx.cls.10", JMiniApp.class.getName().replace(".", "/"));
        java.lang.System.setProperty("lywx.cls.11", JAccount.class.getName().replace(".", "/"));
        java.lang.System.setProperty("lywx.cls.12", JAnalytics.class.getName().replace(".", "/"));
        java.lang.System.setProperty("lywx.cls.13", JCrash.class.getName().replace(".", "/"));
        java.lang.System.setProperty("lywx.cls.14", JAd.class.getName().replace(".", "/"));
        java.lang.System.setProperty("lywx.cls.15", JPay.class.getName().replace(".", "/"));
        java.lang.System.setProperty("lywx.cls.16", JPush.class.getName().replace(".", "/"));
        java.lang.System.setProperty("lywx.cls.17", JShare.class.getName().replace(".", "/"));

        // On Android this loads liblygame.so from the app's native library directory and throws
        // UnsatisfiedLinkError if it is absent, which init does not catch.
        java.lang.System.loadLibrary("lygame");
        JSdk.nativeInit(1);

        // The per-frame native update is started only after nativeInit has returned.
        ThreadUtil.startNativeUpdate();
    }
    //VCoreSDKApi实例
    private static VCoreSDKApi mVCoreSDKApi = null;

    public static VCoreSDKApi getVCoreSDKApi(){
        return  mVCoreSDKApi;
    }
    /**获取SDK类加载器*/
    public static ClassLoader getClassLoader() {
        return SdkManager.class.getClassLoader();
    }

    public static Activity getMainActivity() {
        // May return null when no activity has been set or created yet.
        return mMainActivity != null ? mMainActivity : mCurrentActivity;
    }
    public static Activity getCurrentActivity() {
        return mCurrentActivity != null ? mCurrentActivity : mMainActivity;
    }

    public static void setMainActivity(Activity activity) {
        mMainActivity = activity;
    }

    private static boolean mIsFirstEnter;
    /**
     * Only the first call sets the two native properties and schedules doAppUpdate 3000 ms later;
     * the update receives whatever activity is current at that moment, not necessarily this one.
     */
    public static void activityOnCreate(Activity activity) {
        mCurrentActivity = activity;
        if (!mIsFirstEnter) {
            mIsFirstEnter = true;
            JSystem.nativeSetProperty("sys_loadSdk", 1);
            JSystem.nativeSetProperty("sys_openSysplash", 1);
            ThreadUtil.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SdkManager.doAppUpdate(getCurrentActivity());
                }
            }, 3000);
        }
    }

    /**
     * The current reference is cleared only once a main activity exists, so getCurrentActivity
     * then falls back to it; without a main activity the destroyed one stays referenced. The
     * argument is not compared with the stored activity.
     */
    public static void activityOnDestroy(Activity activity) {
        if (mMainActivity != null) {
            mCurrentActivity = null;
        }
    }

    public static void activityOnResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public static void onBecameForeground() {
        JSdk.nativeOnBecameForeground();

        //应用回到前台
        onJumpReturn();
    }
    public static void onBecameBackground() {
        JSdk.nativeOnBecameBackground();
    }

    public static boolean checkAppInstalled(String pkg) {
        Context app = getApplicationContext();
        // getPackageInfo throws NameNotFoundException for a package that is not visible or
        // installed, which ends in the false result below.
        try {
            PackageInfo pkgInfo = app.getPackageManager().getPackageInfo(pkg, 0);
            if (pkgInfo != null) return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static void showToast(final String text) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(text);
            }
        });
    }

    public static void setOpenMoreGame(Runnable r) {
        mOpenMoreGameExecute = r;
    }

    /**
     * True only while a more-game hook is registered.
     */
    public static boolean isMoreGame() {
        return mOpenMoreGameExecute != null;
    }

    public static void openMoreGame() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOpenMoreGameExecute != null) {
                    mOpenMoreGameExecute.run();
                }
            }
        });
    }

    public static void setOpenExitGame(Runnable r) {
        mOpenExitGameExecute = r;
    }

    /**
     * Uses the same priority as openExitGame: channel exit interface, then the registered
     * runnable, then the useDefaultExitGame property equal to 1. System here is this package's own
     * class (java.lang.System has no getPropertyInt), which is why initNative writes
     * java.lang.System in full.
     */
    public static boolean isExitGame() {
        if (MarketManager.getInstance().hasExitAppInterface()) {
            return true;
        } else if (mOpenExitGameExecute != null) {
            return true;
        } else {
            return System.getPropertyInt("useDefaultExitGame",  0) == 1;
        }
    }

    /**
     * The callback is stored before dispatch so that onConfirmExitGame, called by the default
     * dialog or by channel or hook code, can reach it. Example: no channel interface, no hook and
     * property 0 lead straight to onConfirmExitGame(true), and the process is killed 500 ms later.
     */
    public static void openExitGame(final Activity activity, ExitGameCallback callback) {
        mExitGameCallback = callback;
        //优先渠道退出
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MarketManager.getInstance().hasExitAppInterface()) {
                    MarketManager.getInstance().openExitInterface(activity);
                } else if (mOpenExitGameExecute != null) {
                    mOpenExitGameExecute.run();
                } else {
                    boolean useDefaultExitGame = System.getPropertyInt("useDefaultExitGame",  0) == 1;
                    if (useDefaultExitGame) {
                        openDefaultExitGame(activity);
                    } else {
                        onConfirmExitGame(true);
                    }
                }
            }
        });
    }

    /**
     * The callback lives in a shared field, so a second request made before the first answers
     * replaces the first callback. Without an account agent, the failure is reported at once with
     * code 0 on the calling thread.
     */
    public static void doGetAntiAddictionInfo(Activity activity, GetAntiAddictionInfoCallback callback) {
        mGetAntiAddictionInfoCallback = callback;
        BaseAccountAgent agent = MarketManager.getInstance().getMarketAccountAgent();
        if (agent != null) {
            agent.doGetAntiAddictionInfo(activity);
        } else {
            mGetAntiAddictionInfoCallback.onFailure(0);
        }
    }

    /**
     * Results are moved to the UI thread; the null check covers a result arriving when no request
     * has been made.
     */
    public static void onGetAntiAddictionInfoSuccess(String name, int age) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGetAntiAddictionInfoCallback != null) {
                    mGetAntiAddictionInfoCallback.onSuccess(name, age);
                }
            }
        });
    }

    public static void onGetAntiAddictionInfoFail(final int code) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGetAntiAddictionInfoCallback != null) {
                    mGetAntiAddictionInfoCallback.onFailure(code);
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: the positive button confirms the
     * exit and the negative button reports false to the callback.
     */
    public static void openDefaultExitGame(final Activity activity) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog exitGameDialog = new AlertDialog.Builder(activity)
                        .setTitle(R.string.ly_exit_tips)
                        .setMessage(R.string.ly_exit_game)
                        .setPositiveButton(R.string.ly_exit_yes,  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onConfirmExitGame(true);
                            }
                        }).setNegativeButton(R.string.ly_exit_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onConfirmExitGame(false);
                            }
                        }).setCancelable(false).create();
                exitGameDialog.show();
            }
        });
    }

    /**
     * The callback is told first; on confirmation, 500 ms later the current activity is finished
     * and the process kills itself. If no activity is available at that point, neither step
     * happens and the process keeps running.
     */
    public static void onConfirmExitGame(boolean confirm) {
        if (mExitGameCallback != null) {
            mExitGameCallback.onExitGame(confirm);
        }
        if (confirm) {
            ThreadUtil.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getCurrentActivity();
                    if (activity == null) return;
                    activity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            },  500);
        }
    }

    /**
     * The text is built on the calling thread as CRLF-separated "key : value" lines from this
     * package's System getters; only the dialog is created on the UI thread.
     */
    public static void showAppInfo(final Activity activity) {
        String message = "";

        message += "AppId : " + System.getAppid() + "\r\n";
        message += "ProjectId : " + System.getProjectId() + "\r\n";
        message += "ChannelId : " + System.getChannelId() + "\r\n";
        message += "DeviceId : " + System.getDeviceId() + "\r\n";
        message += "WifiMac : " + System.getWifiMac() + "\r\n";
        message += "Imei : " + System.getImei() + "\r\n";
        message += "Imsi : " + System.getImsi() + "\r\n";
        message += "Model : " + System.getModel() + "\r\n";
        message += "OSVersion : " + System.getOSVersion() + "\r\n";
        message += "PackageName : " + System.getPackageName() + "\r\n";
        message += "AppName : " + System.getAppName() + "\r\n";
        message += "VersionName : " + System.getVersionName() + "\r\n";
        message += "VersionCode : " + System.getVersionCode() + "\r\n";
        message += "mm_id : " + System.getMmid() + "\r\n";

        final String s = message;
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AppInfoDialog(activity,  s).show();
            }
        });
    }

    /**
     * Type 0 accepts either the app store or the game center, 1 only the store and 2 only the game
     * center; any other type is false.
     */
    public static boolean checkJumpMarket(int type) {
        switch (type) {
            case 0:
                //优先使用应用商店，其次游戏中心
                if (MarketManager.getInstance().checkJumpToAppStore()) {
                    return true;
                } else if (MarketManager.getInstance().checkJumpToGameCenter()) {
                    return true;
                }else{
                    return false;
                }
            case 1:
                return MarketManager.getInstance().checkJumpToAppStore();
            case 2:
                return MarketManager.getInstance().checkJumpToGameCenter();
            default:
                return false;
        }
    }

    public static boolean isJumpingMarket() {
        return mIsJumpingMarket;
    }

    /**
     * Only types 1 and 2 perform a jump, so type 0, although accepted by checkJumpMarket, returns
     * false here. The callback is stored even when the jump fails, but the jumping flag is set
     * only on success, so onJumpReturn fires the callback only after a real jump.
     */
    public static boolean jumpMarket(Activity activity, JumpMarketCallback callback, int type, String packageName, boolean bAlreadyInMarket) {
        mJumpMarketCallback = callback;
        boolean ret = false;
        switch(type) {
            case 1:
                ret = MarketManager.getInstance().jumpToAppStore(activity, packageName, bAlreadyInMarket);
                break;
            case 2:
                ret = MarketManager.getInstance().jumpToGameCenter(activity, packageName, bAlreadyInMarket);
                break;
            default:
                ret = false;
                break;
        }
        if (ret) {
            mIsJumpingMarket = true;
        }
        return ret;
    }

    /**
     * The flag is checked again inside the delayed task, so several foreground events within the
     * 100 ms window still deliver the callback just once.
     */
    public static void onJumpReturn() {
        if (!mIsJumpingMarket) return;
        ThreadUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsJumpingMarket) return;
                mIsJumpingMarket = false;
                if (mJumpMarketCallback != null) {
                    mJumpMarketCallback.onJumpReturn();
                }
            }
        },  100);
    }
    public static boolean checkJumpVirtualBox() {
        // True whenever getInstance succeeded during init.
        return mVCoreSDKApi != null;
    }
    /**
     * A packageName equal to "GameCenter", ignoring case, opens the game center; any other value
     * goes to call with both URLs. The method returns true as soon as the work is posted, not when
     * it finishes.
     */
    public static boolean jumpVirtualBox(final Context context,final String packageName, final String appName, final String appUrl, final String apkUrl, SdkManager.JumpMarketCallback callback) {
        if(mVCoreSDKApi != null){
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if("GameCenter".equalsIgnoreCase(packageName)){
                        mVCoreSDKApi.openGameCenter(context);
                    }else {
                        mVCoreSDKApi.call(context, appUrl, apkUrl, packageName, appName);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Type 0 uses the built-in MiniApp and is always reported as available; type 1 depends on the
     * share manager's channel.
     */
    public static boolean isOpenMiniApp(int type) {
        switch (type) {
            case 0:
                return true;
            case 1:
                return ShareManager.getInstance().isOpenMiniApp("WeChatShare");
            default:
                return false;
        }
    }

    /**
     * Type 0 opens without a result and returns true; for type 1 the share manager's own return
     * value is passed back, and the later completion result goes to native through
     * nativeOnOpenMiniAppReturn.
     */
    public static boolean openMiniApp(Activity activity, int type, String path) {
        switch (type) {
            case 0:
                MiniApp.getInstance().openMiniApp(activity, path);
                return true;
            case 1:
                return ShareManager.getInstance().openMiniApp(activity, "WeChatShare", path, "",  new ShareManager.OnOpenMiniAppCallback() {
                    @Override
                    public void openFinish(boolean result) {
                        JSdk.nativeOnOpenMiniAppReturn(result);
                    }
                });
            default:
                return false;
        }
    }

    /**用系统浏览器打开网址*/
    public static boolean openSysWebBrowser(Context context, String url) {
        // A null or empty URL is rejected without starting anything; a failing startActivity, such
        // as no app handling the URL, also yields false.
        if (TextUtils.isEmpty(url)) return false;

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**下载程序*/
    public static synchronized boolean downApp(final Activity activity, final String appName, final String desc,
                                  final String packageName, String downloadUrl, boolean needProgress, boolean needInstall) {
        // synchronized together with this check allows one download at a time: while one is active
        // or reserved, further calls return false at once.
        if (mDownloadId != 0) return false;
        mDownloadId = -1; // 占用，直到下载任务的id在UI线程赋值

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ProgressDialog progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
                final DownloadManagerUtil dm = new DownloadManagerUtil(activity, new DownloadManagerUtil.DownLoadListener() {
                    @Override
                    public void onCallBack(int progress, long id) {
                        updateDownProgressDialog(activity, progressDialog, progress, packageName, id, needInstall);
                    }
                });

                // The real task id replaces the -1 reservation.
                mDownloadId = dm.download(appName, desc, packageName, downloadUrl);

                // Without needProgress the listener still drives updateDownProgressDialog, so
                // completion still resets mDownloadId and starts the install even though the
                // dialog is never shown.
                if (needProgress) {
                    showDownProgressDialog(activity, progressDialog, mDownloadId, dm);
                } else {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("正在下载" + appName);
                        }
                    });
                }
            }
        });

        return true;
    }

    /**
     * Cancelling clears the task and resets mDownloadId to 0, so the next downApp call is
     * accepted.
     */
    private static void showDownProgressDialog(final Activity activity, final ProgressDialog progressDialog, final long downloadId, final DownloadManagerUtil dm) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("正在下载...");
                progressDialog.setCancelable(false);
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dm.clearCurrentTask(downloadId);
                        mDownloadId = 0;
                    }
                });

                progressDialog.show();
            }
        });
    }

    private static void updateDownProgressDialog(final Activity activity, final ProgressDialog progressDialog,final int progress, final String fileName, final long id, final boolean needInstall) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // fileName is the packageName given to downApp; e.g. a download directory
                // ".../Download/" and "com.example.game" give ".../Download/com.example.game.apk".
                String apkPath = DownloadManagerUtil.getApkDownPath(activity) + fileName + ".apk";

                // The slot is freed before installing, so a new download can be accepted even if
                // the install fails to start.
                if (progress == 100) {
                    //下载完成   进度100%
                    mDownloadId = 0;

                    if (needInstall) {
                        installApk(activity, id, apkPath);
                    }
                    progressDialog.dismiss();

                } else {
                    progressDialog.setProgress(progress);
                }

            }
        });
    }

    /**安装apk--在下载完成后  自动安装*/
    private static void installApk(Context context, long downloadApkId, String apkFilePath) {
        // getUriForDownloadedFile returns null when the id has no successful download, which leads
        // to the error log instead of an install.
        DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri downloadFileUri = dManager.getUriForDownloadedFile(downloadApkId);

        if (downloadFileUri != null) {
            Log.e("DownloadManager", downloadFileUri.toString());
            // from Android 7 on a file URI may not leave the app: the installer reads the download's content URI
            install.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? downloadFileUri : Uri.parse("file://" + apkFilePath), "application/vnd.android.package-archive");
            // NEW_TASK lets the intent start from any Context, and the read grant lets the
            // installer open the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);

        } else {
            Log.e("DownloadManager", "download error");
        }

    }

    /**
     * The update helper is found by name through the SDK class loader and its static
     * doUpdate(Activity) is invoked; if the class or method is absent, or the call fails, the
     * exception is swallowed and the app carries on.
     */
    public static void doAppUpdate(Activity activity) {
        ClassLoader classLoader = SdkManager.getClassLoader();

        try {
            Class<?> classAppUpdateUtil = classLoader.loadClass("com.lygame.framework.utils.AppUpdateUtil");
            Method method = classAppUpdateUtil.getMethod("doUpdate",  Activity.class);
            method.invoke(null, activity);
        } catch (Exception e) {
        }
    }

    public static Rect getSafeInsets(Activity activity) {
        return SafeInsetsUtils.getSafeInsets(activity);
    }

    /**
     * The Vibrator is cached from the first context passed in; later contexts do not replace it.
     */
    public static Vibrator initVibrator(Context context) {
        if (mVibrator == null) {
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return mVibrator;
    }

    public static boolean hasVibrator(Context context) {
        initVibrator(context);
        return mVibrator.hasVibrator();
    }

    /**
     * From API 26 the power is the one-shot amplitude, which must be 1 to 255 or
     * VibrationEffect.DEFAULT_AMPLITUDE, and the duration must be positive, otherwise
     * createOneShot throws IllegalArgumentException. Older versions ignore power.
     */
    public static void vibrate(Context context, int timeMillis, int power) {
        initVibrator(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVibrator.vibrate(VibrationEffect.createOneShot(timeMillis, power));
        } else {
            mVibrator.vibrate(timeMillis);
        }
    }

    public static void cancelVibrate(Context context) {
        initVibrator(context);
        mVibrator.cancel();
    }

    public static boolean copyToClipboard(final Context context, final String text) {
        boolean ret = true;
        // The first attempt runs on the calling thread; if it throws, the same copy is posted to
        // the UI thread and not awaited.
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            ret = true;
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Label", text);
                        clipboard.setPrimaryClip(clip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return ret;
    }

    /**
     * Type 1 opens the user agreement and type 2 the privacy policy; other values do nothing.
     */
    public static void openUI(final Context context, final int type) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 1:
                        UserAgreementActivity.openUserAgreement(context);
                        break;
                    case 2:
                        UserAgreementActivity.openPrivacyPolicy(context);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public static boolean isSdkMustAgreeUserAgreement() {
        // Reads the APP_SdkMustUserAgreement property and treats a missing value as false.
        return System.getPropertyBoolean("APP_SdkMustUserAgreement", false);
    }
    public static boolean isAgreeUserAgreement() {
        return JSdk.nativeIsAgreeUserAgreement();
    }
    public static void setUserAgreement(boolean isAgree) {
        JSdk.nativeSetUserAgreement(isAgree);
    }
    /**
     * Listeners are one-shot: each is told once when the agreement becomes accepted and then
     * removed.
     */
    private static List<PluginUtil.UserAgreementListener> mUserAgreementListenerList = new ArrayList<PluginUtil.UserAgreementListener>();
    public static void addUserAgreementListener(PluginUtil.UserAgreementListener listener) {
        if (listener != null) mUserAgreementListenerList.add(listener);
    }
    public static void onUserAgreementChanged(final Context context, final boolean isAgree) {
        // A refusal notifies no one and leaves the listeners queued for a later acceptance.
        if (isAgree) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Iterator<PluginUtil.UserAgreementListener> iterator = mUserAgreementListenerList.iterator();
                    while (iterator.hasNext()) {
                        PluginUtil.UserAgreementListener listener = iterator.next();
                        listener.onResult(context, true);
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while walking the list.
                        iterator.remove();
                    }
                }
            });
        }
    }

    public static interface ExitGameCallback {
        /**
         * isExit is true when the exit is confirmed; on true the process is killed 500 ms after
         * this call.
         */
        void onExitGame(boolean isExit);
    }

    public static interface JumpMarketCallback {
        /**
         * Called on the handler thread once the app returns to the foreground after a successful
         * jump.
         */
        void onJumpReturn();
    }

    public static interface GetAntiAddictionInfoCallback {
        void onSuccess(String name, int age);
        /**
         * Receives 0 when no account agent is available; other codes come from
         * onGetAntiAddictionInfoFail.
         */
        void onFailure(int type);
    }
}
