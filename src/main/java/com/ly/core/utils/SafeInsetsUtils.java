/*
 * Finds the screen area to keep clear of a notch. On Android P and later, getSafeInsets uses the
 * platform cutout API. On older versions it tries three device-specific checks in turn and stops
 * at the first that returns a rect. Each check pairs a notch test with a size step: two tests call
 * hidden system classes by reflection and one queries a system feature flag, and the insets come
 * from the reported notch size or from the status bar height.
 */
package com.ly.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;

public class SafeInsetsUtils {

    /**
     * 1.判断是否为刘海屏
     ** @param context
     ** @return
     */
    public static boolean hasNotchHuawei(Context context) {
        // Any reflection failure is printed and reported as no notch.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Calls a static method, so the class object stands in as the receiver.
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because it returns from finally, any exception thrown in try gives false.
            return ret;
        }
    }

    /**
     * 2.通过华为特定的api判断刘海区域的尺寸并获取
     ** @param context
     ** @return
     */
    public static int[] getNotchSizeHuawei(Context context) {
        // Stays {0, 0} if the lookup fails.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return ret;
        }
    }

    /**
     * 3.获取华为刘海屏安全区域
     ** @param context
     ** @return
     */
    public static Rect getSafeInsetsHuawei(Context context) {
        Rect rect = null;
        boolean isNotch = hasNotchHuawei(context);
        if (isNotch) {
            // 获取刘海区域的宽高
            int[] xy = getNotchSizeHuawei(context);
            // Only the second value, the notch height, is used, as the top inset; a null or short
            // array gives null.
            if (null != xy && xy.length >= 2) {
                rect = new Rect(0, xy[1], 0, 0);
            }
        }
        return rect;
    }

    /**
     * 1.判断是否为刘海屏
     ** @param context
     ** @return
     */
    public static boolean hasNotchOppo(Context context) {
        // Only a system feature flag; it gives no size, so the status bar height is used instead.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension named status_bar_height, and returns 0 if it is absent.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 2 获取oppo刘海屏安全区域
     ** @param context
     ** @return
     */
    public static Rect getSafeInsetsOppo(Context context) {
        Rect rect = null;
        boolean isNotch = hasNotchOppo(context);
        if (isNotch) {
            // 获取刘海区域的宽高
            int height = getStatusBarHeight(context);
            // Top inset only: a 72px status bar gives a rect with top 72 and 0 on the other sides.
            rect = new Rect(0, height, 0, 0);
        }
        return rect;
    }

    /**
     * 1.判断是否为刘海屏
     ** @param activity
     ** @return
     */
    public static boolean hasNotchVivo(Context activity) {
        boolean ret = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            // Scans the declared methods for one named isFeatureSupport, ignoring case, and calls
            // it statically with a fixed flag; the first match decides.
            Method[] methods = ftFeature.getDeclaredMethods();
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    if (method != null) {
                        if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                            ret = (boolean) method.invoke(ftFeature, new Object[]{0x00000020});
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A missing class or method, or a failed call, is printed and counts as no notch.
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 2.获取vivo刘海屏安全区域
     ** @param activity
     ** @return
     */
    public static Rect getSafeInsetsVivo(Context activity) {
        Rect rect = null;
        boolean hasNotchVivo = hasNotchVivo(activity);
        if (hasNotchVivo) {
            int height = getStatusBarHeight(activity);
            rect = new Rect(0, height, 0, 0);
        }
        return rect;
    }

    public static Rect getSafeInsetsAndroidP(Activity activity) {
        Rect rect = null;
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getRootWindowInsets is null until the decor view is attached, and then this returns
            // null, so call it after the window is shown.
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (null != windowInsets) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                // A device with no cutout gives null rather than a zero rect.
                if (null != displayCutout) {
                    rect = new Rect(displayCutout.getSafeInsetLeft(),
                            displayCutout.getSafeInsetTop(),
                            displayCutout.getSafeInsetRight(),
                            displayCutout.getSafeInsetBottom());
                }
            }
        }

        return rect;
    }

    // 获取刘海参数
    public static Rect getSafeInsets(Activity activity) {
        Rect ret = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On P and later the device-specific checks are never tried, even when the cutout API
            // gives null.
            ret = getSafeInsetsAndroidP(activity);
        } else {
            // 获取华为刘海屏安全区域
            ret = getSafeInsetsHuawei(activity);
            // Order matters: a device that passes the first check never reaches the others.
            if (null == ret) {
                // 获取oppo刘海屏安全区域
                ret = getSafeInsetsOppo(activity);
            }

            if (null == ret) {
                // 获取vivo刘海屏安全区域
                ret = getSafeInsetsVivo(activity);
            }
        }

        return ret;
    }
}
