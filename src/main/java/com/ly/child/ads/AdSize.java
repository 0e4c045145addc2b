package com.ly.child.ads;

/**
 * 广告尺寸
 */
public class AdSize {
}
