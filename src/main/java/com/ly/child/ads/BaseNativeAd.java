/*
 * Holds the views of one native ad and builds its image views. registerView stores the caller's
 * containers and view lists; the create helpers then add Glide-loaded ImageViews to the icon or
 * media container, keep them in fields that the getters return, and match the container's height
 * mode. registerView must therefore run before the helpers, or they add nothing. destroy empties
 * the ad view and clears the field.
 */
package com.ly.child.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNativeAd implements INativeAd {
    /**
     * Not assigned in this class; subclasses set it, and destroy empties and clears it.
     */
    protected ViewGroup mAdView;
    protected View mLogoView;
    protected View mVideoView;
    /**
     * Set by whichever media helper ran last, either the single image or the group row.
     */
    protected View mMediaView;

    protected FrameLayout mAdContainer;
    protected FrameLayout mLogoContainer;
    protected FrameLayout mIconContainer;
    protected FrameLayout mMediaContainer;

    /**
     * This class stores these lists without reading them.
     */
    protected List<View> mClickableViews;
    protected List<View> mActionViewList;

    protected ImageView mIconImageView;
    protected ImageView mSingleImageView;
    protected List<ImageView> mGroupImageViewList;

    @Override
    public void registerView(FrameLayout adContainer, FrameLayout logoContainer, FrameLayout iconContainer, FrameLayout mediaContainer, List<View> clickableViews, List<View> actionViewList) {
        mAdContainer = adContainer;
        mLogoContainer = logoContainer;
        mIconContainer = iconContainer;
        mMediaContainer = mediaContainer;
        mClickableViews = clickableViews;
        mActionViewList = actionViewList;
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    public View getLogoView() {
        return mLogoView;
    }

    @Override
    public View getIconView() {
        return mIconImageView;
    }

    @Override
    public View getMediaView() {
        return mMediaView;
    }

    /**
     * Empty by default; override to pass lifecycle events on.
     */
    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        if (mAdView != null) {
            ViewGroup adView = mAdView;
            // Cleared first so getAdView returns null once destroy starts; removeAllViews detaches
            // the children but leaves adView in its own parent.
            mAdView = null;
            adView.removeAllViews();
        }
    }

    /**
     * With a null container or an empty URL nothing is added, and the earlier mIconImageView is
     * returned, which is null on the first call.
     */
    protected ImageView createIconImageView(Context context, String iconUrl) {
        if (mIconContainer != null && !TextUtils.isEmpty(iconUrl)) {
            ViewGroup.LayoutParams params = mIconContainer.getLayoutParams();
            mIconImageView = new ImageView(context);
            mIconImageView.setAdjustViewBounds(true);
            mIconImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // A container sized WRAP_CONTENT gives the image a wrap height, since a MATCH_PARENT
            // height inside it has no fixed size to fill; adjustViewBounds then sizes the view
            // from the bitmap's aspect ratio.
            if (params.height == FrameLayout.LayoutParams.WRAP_CONTENT) {
                imageParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            }
            mIconContainer.addView(mIconImageView, imageParams);
            // Glide loads asynchronously, so the view is attached empty and filled once the image
            // arrives.
            Glide.with(context).load(iconUrl).into(mIconImageView);
        }
        return mIconImageView;
    }

    /**
     * Same steps as the icon helper, but also sets mMediaView so getMediaView returns this image.
     */
    protected ImageView createSingleImageMediaView(Context context, String imageUrl) {
        if (mMediaContainer != null && !TextUtils.isEmpty(imageUrl)) {
            ViewGroup.LayoutParams params = mMediaContainer.getLayoutParams();
            mSingleImageView = new ImageView(context);
            mMediaView = mSingleImageView;
            mSingleImageView.setAdjustViewBounds(true);
            mSingleImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            if (params.height == FrameLayout.LayoutParams.WRAP_CONTENT) {
                imageParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            }
            mMediaContainer.addView(mSingleImageView, imageParams);
            Glide.with(context).load(imageUrl).into(mSingleImageView);
        }
        return mSingleImageView;
    }

    /**
     * Lays the images out in one horizontal row with equal weights, so three URLs give three
     * images, each a third of the width. Returns null for a missing container or a null or empty
     * list, whereas the single-image helpers return the earlier field.
     */
    protected LinearLayout createGroupImageMediaView(Context context, List<String> imageUrlList) {
        if (mMediaContainer != null && imageUrlList != null && imageUrlList.size() > 0) {
            ViewGroup.LayoutParams params = mMediaContainer.getLayoutParams();
            LinearLayout groupImageContainer = new LinearLayout(context);
            mMediaView = groupImageContainer;
            groupImageContainer.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams groupParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            if (params.height == FrameLayout.LayoutParams.WRAP_CONTENT) {
                groupParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            }
            mMediaContainer.addView(groupImageContainer, groupParams);
            // A new list on each call, so only the latest row is tracked while earlier rows stay
            // in the container.
            mGroupImageViewList = new ArrayList<>();
            for (int i = 0; i < imageUrlList.size(); i++) {
                String imageUrl = imageUrlList.get(i);
                ImageView groupImageView = new ImageView(context);
                groupImageView.setAdjustViewBounds(true);
                groupImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                if (params.height == FrameLayout.LayoutParams.WRAP_CONTENT) {
                    imageParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                }
                imageParams.weight = 1;
                groupImageContainer.addView(groupImageView, imageParams);
                Glide.with(context).load(imageUrl).into(groupImageView);
                mGroupImageViewList.add(groupImageView);
            }
            return groupImageContainer;
        }
        return null;
    }
}
