/*
 * Adds nothing to AdItem; it sets video items apart as their own type.
 */
package com.ly.child.ads;

public abstract class BaseVideoAdItem extends AdItem {
    public BaseVideoAdItem(AdParam adParam) {
        super(adParam);
    }
}
