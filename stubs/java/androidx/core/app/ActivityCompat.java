// Stand-in for androidx.core's ActivityCompat (an AAR that Maven cannot put on a class path):
// only the two calls BaseManager and BaseAgent make, handed to the platform.
package androidx.core.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
