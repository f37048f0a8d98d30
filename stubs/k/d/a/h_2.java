// Stand-in for the attribution SDK's minified config class: only the members SdkInitializer uses.
package k.d.a;

public class h_2 {
    public final String appId;
    public final String channel;
    /** Launch mode, one of k.d.a.m.a's values. */
    public k.d.a.m.a f;
    /** Logging switch. */
    public boolean b;
    /** Whether activity lifecycle callbacks are tracked. */
    public boolean l = true;

    public h_2(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }
}
