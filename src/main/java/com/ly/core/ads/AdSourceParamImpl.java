/*
 * Immutable pair of app id and app key. isEqual matches both fields with TextUtils.equals, so two
 * nulls count as equal, but the argument itself must be non-null.
 */
package com.ly.core.ads;

import android.text.TextUtils;

import com.ly.child.ads.AdSourceParam;

public class AdSourceParamImpl implements AdSourceParam {

    String mAppId;
    String mAppKey;

    public AdSourceParamImpl(String appId, String appKey) {
        mAppId = appId;
        mAppKey = appKey;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    public boolean isEqual(AdSourceParam param) {
        return TextUtils.equals(mAppId, param.getAppId())
                && TextUtils.equals(mAppKey, param.getAppKey());
    }
}
