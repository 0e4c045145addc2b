/*
 * Base for template express ads: subclasses set mAdView and can read the listener stored by
 * setAdListener. getExpressType always returns 2, and the lifecycle methods stay empty until
 * overridden.
 */
package com.ly.child.ads;

import android.view.View;

public abstract class BaseTempExpressAd implements IExpressAd {
    protected View mAdView;
    protected AdListener mAdListener;

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    public int getExpressType() {
        return 2;
    }

    @Override
    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
