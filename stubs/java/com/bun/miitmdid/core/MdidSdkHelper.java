// Stand-in for the MDID (device id) SDK: a device service, not rebuilt. It answers through the
// listener with the ids the Java system properties mdid.oaid / mdid.vaid / mdid.aaid give, and
// with "unsupported" and a null supplier when mdid.oaid is not set.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = System.getProperty("mdid.oaid");
        if (oaid == null) {
            listener.OnSupport(false, null);
            return 0;
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getVAID() {
                return System.getProperty("mdid.vaid", "");
            }

            @Override
            public String getAAID() {
                return System.getProperty("mdid.aaid", "");
            }
        });
        return 0;
    }
}
