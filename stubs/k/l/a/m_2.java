// Stand-in for a minified helper: shows a short toast on the main thread.
package k.l.a;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;
import com.selnenia.nettool.App;

public final class m_2 {
    private m_2() {
    }

    public static void a(String text) {
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(App.getAppContext(), text, Toast.LENGTH_SHORT).show());
    }
}
