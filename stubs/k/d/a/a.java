// Stand-in for the attribution SDK's minified global state, which SdkInitializer fills.
package k.d.a;

import android.app.Application;

public final class a {
    public static k.d.b.g0 a;
    public static k.d.b.k0 b;
    public static boolean c;
    /** 1 once set up. */
    public static int d;
    public static k.d.b.t1 e;
    public static Application f;
    public static boolean g;
    public static k.d.b.o2 h;

    private a() {
    }
}
