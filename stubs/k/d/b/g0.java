// Stand-in for the attribution SDK's minified engine config holder.
package k.d.b;

import android.app.Application;

public class g0 {
    public final Application application;
    public final k.d.a.h_2 config;

    public g0(Application application, k.d.a.h_2 config) {
        this.application = application;
        this.config = config;
    }
}
