// Stand-in for the attribution SDK's minified event engine; it sends nothing.
package k.d.b;

import android.app.Application;

public class o2 {
    public final Application application;
    public final g0 config;
    public final k0 device;

    public o2(Application application, g0 config, k0 device) {
        this.application = application;
        this.config = config;
        this.device = device;
    }
}
