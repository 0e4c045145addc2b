// Stand-in for the virtual-box host SDK (a host program, not rebuilt): it records each call so
// the start and the tests can see what the SDK asked of it.
package au.takingdata.facade;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VCoreSDKApi {
    private static VCoreSDKApi sInstance = new VCoreSDKApi();

    public final List<String> calls = new ArrayList<>();

    public static VCoreSDKApi getInstance() {
        return sInstance;
    }

    public void applicationAttachBaseContext(Application application, Object extra) {
        calls.add("applicationAttachBaseContext");
    }

    public void applicationOnCreate(Application application) {
        calls.add("applicationOnCreate");
    }

    public void openGameCenter(Context context) {
        calls.add("openGameCenter");
    }

    public void call(Context context, String appUrl, String apkUrl, String packageName, String appName) {
        calls.add("call " + Arrays.asList(appUrl, apkUrl, packageName, appName));
    }
}
