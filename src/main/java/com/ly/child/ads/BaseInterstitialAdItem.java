/*
 * Adds nothing to AdItem; it sets interstitial items apart as their own type.
 */
package com.ly.child.ads;

public abstract class BaseInterstitialAdItem extends AdItem {
    public BaseInterstitialAdItem(AdParam adParam) {
        super(adParam);
    }
}
