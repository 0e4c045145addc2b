/*
 * Wraps a caller-supplied ad configuration map and exposes typed getters and setters over its
 * keys, plus a second map of user parameters. Config reads and writes go straight to the map
 * object passed to the constructor, so writes here change that same object for every holder of it.
 * User parameters live in a map owned by each instance and are only touched while holding that
 * map's lock. Pre-ECPM and ad size are plain fields that hold -1 and null until their setters run.
 */
package com.ly.core.ads;

import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdSize;
import com.ly.core.base.BaseMapParam;

public class AdParamImpl implements AdParam {

    /**
     * Must be non-null: every config accessor calls into it directly, with no null check.
     */
    protected BaseMapParam mAdParams;

    /**
     * Created per instance, unlike mAdParams, so user parameters are never shared through the
     * config map.
     */
    protected BaseMapParam mUserParams = new BaseMapParam();

    protected int mAdParamId;

    /**
     * -1 is the value reported until setPreEcpm is called.
     */
    protected int mPreEcpm = -1;

    protected AdSize mAdSize;

    public AdParamImpl(int adParamId, BaseMapParam adParams) {
        mAdParamId = adParamId;
        mAdParams = adParams;
    }

    public int getAdParamId() {
        return mAdParamId;
    }

    public String getAdAgentName() {
        return mAdParams.getString("adAgentName");
    }

    @Override
    public String getAdType() {
        return mAdParams.getString("adType");
    }

    public String getAdPositionName() {
        return mAdParams.getString("adPositionName");
    }

    /**
     * Writes into the shared config map, so getAdPositionName and any other holder of that map see
     * the new name.
     */
    public void setAdPositionName(String positionName) {
        mAdParams.setString("adPositionName", positionName);
    }

    @Override
    public String getAppId() {
        return mAdParams.getString("appId");
    }

    @Override
    public String getAppKey() {
        return mAdParams.getString("appKey");
    }

    @Override
    public String getAdPlacementId() {
        return mAdParams.getString("adPlacementId");
    }

    @Override
    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setPreEcpm(int ecpm) {
        mPreEcpm = ecpm;
    }

    @Override
    public int getPreEcpm() {
        return mPreEcpm;
    }

    public void setAdSize(AdSize size) {
        mAdSize = size;
    }

    @Override
    public boolean hasParam(String name) {
        return mAdParams.hasKey(name);
    }

    public Object getParam(String name) {
        return mAdParams.getObject(name);
    }

    public void setParam(String name, Object value) {
        mAdParams.putObject(name, value);
    }

    public void removeParam(String name) {
        mAdParams.removeKey(name);
    }

    @Override
    public int getParamInt(String name, int defValue) {
        return mAdParams.getInt(name, defValue);
    }

    @Override
    public float getParamFloat(String name, float defValue) {
        return mAdParams.getFloat(name, defValue);
    }

    public void setParamInt(String name, int value) {
        mAdParams.setInt(name, value);
    }

    @Override
    public String getParamString(String name, String defValue) {
        return mAdParams.getString(name, defValue);
    }

    public void setParamString(String name, String value) {
        mAdParams.setString(name, value);
    }

    @Override
    public boolean getParamBoolean(String name, boolean defValue) {
        return mAdParams.getBoolean(name, defValue);
    }

    public void setParamBoolean(String name, boolean value) {
        mAdParams.setBoolean(name, value);
    }

    @Override
    public void setUserParam(String name, Object value) {
        // A null name is silently dropped, so no user entry can have a null key; the other
        // user-param methods pass the name through unchecked.
        if (name != null) {
            // Locks on the map object itself, the same monitor the get, has and remove methods
            // use, so each single operation is atomic against the others.
            synchronized (mUserParams) {
                mUserParams.putObject(name, value);
            }
        }
    }

    @Override
    public Object getUserParam(String name) {
        synchronized (mUserParams) {
            return mUserParams.getObject(name);
        }
    }

    @Override
    public boolean hasUserParam(String name) {
        synchronized (mUserParams) {
            return mUserParams.hasKey(name);
        }
    }

    @Override
    public void removeUserParam(String name) {
        synchronized (mUserParams) {
            mUserParams.removeKey(name);
        }
    }
}
