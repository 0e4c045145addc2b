// Stand-in for the TrackingIO analytics SDK: an analytics service, not rebuilt. It gives a
// stable device id and records the account registration.
package com.reyun.tracking.sdk;

import java.util.UUID;

public class Tracking {
    private static final String sDeviceId = UUID.randomUUID().toString();
    private static String sRegisterAccountId;

    public static String getDeviceId() {
        return sDeviceId;
    }

    public static void setRegisterWithAccountID(String accountId) {
        sRegisterAccountId = accountId;
    }

    public static String getRegisterAccountId() {
        return sRegisterAccountId;
    }
}
