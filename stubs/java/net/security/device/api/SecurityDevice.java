// Stand-in for the Aliyun device-token service: a sign-in/security service, not rebuilt. init
// answers 10000 when an app key is given and 10002 when it is empty; the session is a token
// made from the app key and a random id, stable for the process.
package net.security.device.api;

import android.content.Context;

import java.util.UUID;

public class SecurityDevice {
    private static SecurityDevice sInstance = new SecurityDevice();

    private String mAppKey;
    private String mToken;

    public static SecurityDevice getInstance() {
        return sInstance;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        int code = 10002;
        if (appKey != null && !appKey.isEmpty()) {
            mAppKey = appKey;
            code = 10000;
        }
        listener.onInitFinish(code);
    }

    public SecuritySession getSession() {
        SecuritySession session = new SecuritySession();
        if (mAppKey == null) {
            session.code = 10002;
            return session;
        }
        if (mToken == null) {
            mToken = mAppKey + "-" + UUID.randomUUID();
        }
        session.code = 10000;
        session.session = mToken;
        return session;
    }
}
