/*
 * Finds resource ids at runtime from names. setResource stores the Resources and the package once,
 * and each typed getter passes its resource type to getResourceId, which looks the name up in that
 * package. setResource must run before the first lookup that is not numeric.
 */
package com.ly.core.utils;

import android.content.res.Resources;

import java.util.Objects;

/**
 * 通过资源名获取资源id
 */
public class ResUtil {

    private static Resources mResources;
    private static String mDefPackage;

    public static void setResource(Resources res, String packageName) {
        mResources = res;
        mDefPackage = packageName;
    }

    public static int getResourceId(String id, String resType) {
        // A null name fails at once with a NullPointerException that carries this message.
        Objects.requireNonNull(id, "name is null");
        try {
            // A numeric string is taken as the id itself, so "2131230720" returns that number with
            // no lookup.
            return Integer.parseInt(id);
        } catch (Exception e) {
            // getIdentifier returns 0 when no resource has that name and type, so
            // getLayoutId("missing") gives 0.
            return mResources.getIdentifier(id, resType, mDefPackage);
        }
    }

    public static int getLayoutId(String id) {
        return getResourceId(id, "layout");
    }

    public static int getStringId(String id) {
        return getResourceId(id, "string");
    }

    public static int getDrawableId(String id) {
        return getResourceId(id, "drawable");
    }

    public static int getMipmapId(String id) {
        return getResourceId(id, "mipmap");
    }

    public static int getColorId(String id) {
        return getResourceId(id, "color");
    }

    public static int getDimenId(String id) {
        return getResourceId(id, "dimen");
    }

    public static int getAttrId(String id) {
        return getResourceId(id, "attr");
    }

    public static int getStyleId(String id) {
        return getResourceId(id, "style");
    }

    public static int getAnimId(String id) {
        return getResourceId(id, "anim");
    }

    public static int getArrayId(String id) {
        return getResourceId(id, "array");
    }

    public static int getId(String id) {
        return getResourceId(id, "id");
    }

    public static int getIntegerId(String id) {
        return getResourceId(id, "integer");
    }

    public static int getBoolId(String id) {
        return getResourceId(id, "bool");
    }
}
