// Stand-in for the attribution SDK's minified device info holder.
package k.d.b;

import android.app.Application;

public class k0 {
    public final Application application;
    public final g0 config;

    public k0(Application application, g0 config) {
        this.application = application;
        this.config = config;
    }
}
