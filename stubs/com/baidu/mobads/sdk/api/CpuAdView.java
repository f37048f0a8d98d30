// Plain stand-in for the Baidu content-ad SDK's view: it loads and shows no ads.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.RelativeLayout;
import java.util.Map;

public class CpuAdView extends RelativeLayout {

    public CpuAdView(Context context) {
        super(context);
    }

    public interface CpuAdViewInternalStatusListener {
        void onAdClick();

        void onAdImpression(String impressionAdNums);

        void onContentClick();

        void onContentImpression(String impressionContentNums);

        void onExitLp();

        void loadDataError(String message);

        void onLpContentStatus(Map<String, Object> data);
    }
}
