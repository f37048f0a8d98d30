// Stand-in for a minified helper: the UA part of X-Up-UA, the app's version name.
package i.a.q;

import android.content.Context;
import android.content.pm.PackageManager;

public final class a {
    private a() {
    }

    public static String S(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
