/*
 * Typed view over a raw parameter map that reads the agent name, app id and app key entries
 * through BaseMapParam's string getter.
 */
package com.ly.core.ads;

import com.ly.core.base.BaseMapParam;

import java.util.Map;

public final class AdSourceParse extends BaseMapParam {

    public AdSourceParse(Map<String, Object> params) {
        super(params);
    }

    public String getAdAgentName() {
        return getString("adAgentName");
    }

    public String getAppId() {
        return getString("appId");
    }

    public String getAppKey() {
        return getString("appKey");
    }
}
