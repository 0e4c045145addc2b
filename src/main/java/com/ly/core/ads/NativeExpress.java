/*
 * A FrameLayout that places a native ad at a given offset and width inside its parent. render sets
 * its own size and margins and inflates the express layout, then registers the layout parts with
 * the ad. It sizes the action button, fills text and action icon for non-express ads, and adds the
 * rendered view to itself. It reports the show as soon as that view is added. After layout,
 * onSizeChanged shrinks the whole frame when its measured size exceeds the requested box. destroy
 * detaches the frame, destroys the ad and reports the close once.
 */
package com.ly.core.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.child.ads.INativeAd;
import com.ly.core.jni.JAd;
import com.torsavo.R;

import java.util.ArrayList;
import java.util.List;

public class NativeExpress extends FrameLayout {
    private boolean mIsDestroyed = false;
    private View mAdView;
    private AdParamImpl adParam;
    private INativeAd nativeAd;
    private int expressViewWidth;
    private int expressViewHeight;

    public NativeExpress(Context context, INativeAd ad, AdParamImpl param) {
        super(context);
        nativeAd = ad;
        adParam = param;
    }

    public void render(Context context, int expressWidth, int expressHeight, int topX, int topY) {
        expressViewWidth = expressWidth;
        expressViewHeight = expressHeight;
        // Width is fixed to the requested value while height follows content; the margins only
        // place the frame if its parent honours FrameLayout margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(expressWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(topX, topY, 0, 0);
        setLayoutParams(params);

        // Inflated against this frame without attaching, so the params cast below is a FrameLayout
        // one.
        FrameLayout rootLayout = (FrameLayout) LayoutInflater.from(context)
                .inflate(R.layout.ly_express, this, false);

        FrameLayout.LayoutParams expressParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        expressParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        expressParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        expressParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        rootLayout.setLayoutParams(expressParams);

        TextView title = rootLayout.findViewById(R.id.ly_express_title);
        TextView desc = rootLayout.findViewById(R.id.ly_express_desc);
        FrameLayout media = rootLayout.findViewById(R.id.ly_express_media);
        FrameLayout adsLogo = rootLayout.findViewById(R.id.ly_express_logo);
        ImageView actionButton = rootLayout.findViewById(R.id.ly_express_action);
        ViewGroup.LayoutParams actionParams = actionButton.getLayoutParams();
        // The action button takes 45% of the requested width, e.g. 600 px gives 270 px.
        actionParams.width = (int) (expressWidth * 0.45f);
        actionParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        List<View> rootViews = new ArrayList<>();
        rootViews.add(rootLayout);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(actionButton);
        // Here the media slot is registered and the icon slot is null, the reverse of the banner.
        nativeAd.registerView(rootLayout, adsLogo, null, media, rootViews, clickViews);

        mAdView = (ViewGroup) nativeAd.render(context);

        // Unlike the banner, empty title or description text is set as is rather than hiding the
        // view.
        if (!nativeAd.isNativeExpress()) {
            title.setText(nativeAd.getTitle());
            desc.setText(nativeAd.getDesc());
            // type 2: download ad
            if (nativeAd.getNativeAdType() == 2) {
                actionButton.setImageResource(R.drawable.ly_express_download);
            } else {
                actionButton.setImageResource(R.drawable.ly_express_detail);
            }
        }
        addView(mAdView);

        JAd.onShowSuccess(adParam);
    }

    public void destroy() {
        if (!mIsDestroyed) {
            mIsDestroyed = true;
            // Removes this whole frame from its parent, which also removes the rendered ad view
            // inside it.
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            nativeAd.destroy();

            JAd.onClose(adParam);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Skipped until render has stored a positive box and layout has given a positive size.
        if (expressViewWidth > 0 && expressViewHeight > 0 && w > 0 && h > 0) {
            // Only shrinks, keeping aspect by taking the smaller ratio; e.g. requested 600x300 and
            // measured 800x200 give 0.75 and 1.5, so both axes scale by 0.75.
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
