// Stand-in for the attribution SDK's minified logger.
package k.d.b;

import android.content.Context;
import android.util.Log;

public final class l2 {
    private l2() {
    }

    public static void a(Context context, Object options) {
        Log.i("AppLog", "logger ready for " + context.getPackageName());
    }

    public static void b(String message, Throwable error) {
        Log.i("AppLog", message, error);
    }
}
