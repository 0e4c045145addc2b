/*
 * States an ad passes through, from creation to loading, showing and closing.
 */
package com.ly.child.ads;

/**
 * 广告状态
 */
public enum AdStatus {
    Inited,
    Loading,
    LoadSuccess,
    LoadFail,
    Showing,
    ShowSuccess,
    ShowFail,
    Closing,
    Closed
}
