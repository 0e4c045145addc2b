// Stand-in for the MDID (device id) SDK's entry point: a device service, not rebuilt.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
