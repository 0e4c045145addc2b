/*
 * Abstract ad plugin: AdManager finds an agent by name and asks it to initialize an ad source,
 * then to create a single AdItem or a batch AdLoader for each ad request.
 */
package com.ly.child;

import android.app.Activity;

import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdLoader;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdSourceParam;

/**
 * 广告插件基类，广告源初始化结果通过 JAd.onAdSouceLoadSuccess / onAdSourceLoadFail 返回
 */
public abstract class BaseAdAgent extends BaseAgent {

    /**
     * AdManager calls this only when it has no stored source params for this agent, or when the
     * stored ones do not match the new ones.
     */
    public abstract void initAdSource(Activity activity, AdSourceParam param);

    /**
     * @return 不支持该广告类型时返回 null
     */
    public abstract AdItem createAdItem(AdParam param);

    /**
     * @return 不支持批量加载时返回 null
     */
    public abstract AdLoader createAdLoader(AdParam param);
}
