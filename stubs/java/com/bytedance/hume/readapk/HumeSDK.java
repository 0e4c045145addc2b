// Stand-in for the Hume channel reader (reads the channel written into a signed APK): gives the
// channel the Java system property hume.channel holds (e.g. "12_34"), null when none is set.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return System.getProperty("hume.channel");
    }
}
