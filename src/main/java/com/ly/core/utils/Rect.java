/*
 * Four public integer margins (left, top, right, bottom), set by the constructor and freely
 * mutable afterwards.
 */
package com.ly.core.utils;

/**
 * 安全区域边距
 */
public class Rect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Rect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
