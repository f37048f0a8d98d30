// Stand-in for a minified helper: ints kept in the app's SharedPreferences.
package k.f.a.g;

import android.content.Context;
import android.content.SharedPreferences;

public final class b {
    private final SharedPreferences prefs;

    private b(Context context) {
        prefs = context.getSharedPreferences("sdk_prefs", Context.MODE_PRIVATE);
    }

    public static b a(Context context) {
        return new b(context);
    }

    public void i(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
