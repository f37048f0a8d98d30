// Stand-in for the attribution SDK's minified launch mode values.
package k.d.a.m;

public final class a {
    /** The default mode. */
    public static final a a = new a();

    private a() {
    }
}
