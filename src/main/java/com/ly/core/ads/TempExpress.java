/*
 * Hosts a template express ad whose view arrives through callbacks after rendering. render stores
 * the requested box and installs the listener, then lays out the frame full width at a top margin
 * and keeps it invisible. It adds an inner ExpressAdRoot and only then asks the ad to render. On
 * success the ad view goes into that root and the frame becomes visible. Exposure and click are
 * reported through JAd, while a render failure or an ad-side close both lead to destroy.
 * ExpressAdRoot shrinks itself when laid out larger than the requested box.
 */
package com.ly.core.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ly.child.ads.AdError;
import com.ly.child.ads.BaseTempExpressAd;
import com.ly.child.ads.IExpressAd;
import com.ly.core.jni.JAd;

public class TempExpress extends FrameLayout {
    private boolean mIsDestroyed = false;
    private View mAdView;
    private ExpressAdRoot mExpressAdRoot;
    private AdParamImpl adParam;
    private BaseTempExpressAd tempExpressAd;
    private int expressViewLeft;
    private int expressViewTop;
    private int expressViewWidth;
    private int expressViewHeight;

    public TempExpress(Context context, BaseTempExpressAd expressAd, AdParamImpl param) {
        super(context);
        tempExpressAd = expressAd;
        adParam = param;
    }

    public void render(Context context, int width, int height, int left, int top) {
        expressViewWidth = width;
        expressViewHeight = height;
        expressViewLeft = left;
        expressViewTop = top;
        // Set before the render call below so no callback is missed; the success handler relies on
        // mExpressAdRoot, which is created before that call.
        tempExpressAd.setAdListener(new IExpressAd.AdListener() {
            @Override
            public void onExposed() {
                JAd.onShowSuccess(adParam);
            }

            @Override
            public void onRenderSuccess(View adView, int width, int height) {
                setVisibility(View.VISIBLE);
                mAdView = adView;
                FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) mExpressAdRoot.getLayoutParams();
                rootParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mExpressAdRoot.setLayoutParams(rootParams);
                mExpressAdRoot.setBackgroundColor(Color.WHITE);
                FrameLayout.LayoutParams adParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
                // When the ad view has no params it gets full width; a positive reported size
                // switches both dimensions to wrap content. Existing params must be FrameLayout
                // ones for the cast.
                if (adParams == null) {
                    adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (width > 0 && height > 0) {
                        adParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        adParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
                adParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

                adView.setLayoutParams(adParams);
                mExpressAdRoot.addView(mAdView);
            }

            @Override
            public void onRenderFail(AdError error) {
                // The failure is reported first; destroy then also reports a close.
                JAd.onShowFailed(adParam, error);
                TempExpress.this.destroy();
            }

            @Override
            public void onClick() {
                JAd.onClicked(adParam);
            }

            @Override
            public void onClosed() {
                TempExpress.this.destroy();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Only the top offset becomes a margin; the frame spans the parent's full width.
        params.setMargins(0, top, 0, 0);
        setLayoutParams(params);
        // Stays hidden until onRenderSuccess, so a failed render never shows anything.
        setVisibility(INVISIBLE);
        mExpressAdRoot = new ExpressAdRoot(context);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rootParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        addView(mExpressAdRoot, rootParams);
        tempExpressAd.render(context);
    }

    public void destroy() {
        if (!mIsDestroyed) {
            mIsDestroyed = true;
            // Removes the whole frame, including the root and ad view inside it.
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            tempExpressAd.destroy();

            JAd.onClose(adParam);
        }
    }

    /**
     * Inner class so it can read the outer frame's requested box; scaling applies to this root,
     * not to the outer frame.
     */
    public class ExpressAdRoot extends FrameLayout {

        public ExpressAdRoot(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            if (expressViewWidth > 0 && expressViewHeight > 0 && w > 0 && h > 0) {
                // Shrinks only, by the smaller ratio; e.g. requested 640x360 and measured 720x400
                // give about 0.889 and 0.9, so both axes use 0.889.
                if (expressViewWidth < w || expressViewHeight < h) {
                    float scaleX = (float) expressViewWidth / w;
                    float scaleY = (float) expressViewHeight / h;
                    float scale = scaleX < scaleY ? scaleX : scaleY;
                    setScaleX(scale);
                    setScaleY(scale);
                }
            }
        }
    }
}
