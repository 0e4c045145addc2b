/*
 * Pairs a splash callback with an id taken from a static counter that increases at each
 * construction, so the first instance in a process gets 1.
 */
package com.ly.core.ads;

import com.ly.child.ads.SplashCallback;

public class SplashAdParam {
    private static int sCount = 0;

    private int id = ++sCount;
    public SplashCallback splashCallback;

    public SplashAdParam(SplashCallback callback) {
        splashCallback = callback;
    }

    public int getId() {
        return id;
    }
}
