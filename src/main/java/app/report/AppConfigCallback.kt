package app.report

import android.text.TextUtils
import android.util.Log
import app.AppConstants
import app.network.api.AppConfigListener
import com.selnenia.nettool.App
import com.selnenia.nettool.network.bean.AppConfigBean
import com.selnenia.nettool.network.bean.ResponseBase
import com.google.gson.Gson

class AppConfigCallback : AppConfigListener {

    /**
     * A non-200 code or null data stores the embedded default config and turns adSwitch off.
     */
    override fun onSuccess(t: ResponseBase<AppConfigBean>) {
        if (t.code == 200) {
            val responseData = t.data
            Log.i("AppConfigLog", "okhttp成功  -----responseData=$responseData")
            if (responseData != null) {
                val gson = Gson()
                val gsonString = gson.toJson(responseData)
                // The full config is saved as JSON before any field is applied.
                DeviceIdStore.saveAppConfig(gsonString)
                Log.i(
                    "AppConfigLog",
                    "okhttp成功  -----toJson=$gsonString"
                )
                // Only a value equal to the string "1" turns this on. Anything else, including
                // null, leaves it off.
                AppConstants.adSwitch = responseData.adSwitch.equals("1")
                responseData.hideIcon.equals("1")
                AppConstants.adDelay = responseData.adDelay.equals("1")
                // A non-null baiduId replaces BAIDU_APP_ID even when empty. Only a non-empty one
                // is persisted.
                if (responseData.baiduId != null) {
                    AppConstants.BAIDU_APP_ID = responseData.baiduId
                    if (!TextUtils.isEmpty(responseData.baiduId)) {
                        PrefsStore.getInstance().putString(
                            "baiduId",
                            AppConstants.BAIDU_APP_ID
                        )
                    }
                }
                // status is the inverse of adSwitch. The stored flag is 1, and attribution starts,
                // only when ads are off.
                val status = !AppConstants.adSwitch
                k.f.a.g.b.a(App.getAppContext()).i("AP_KEY_ATTRIBUTION", if (status) 1 else 0)

                if (status) {
                    App.startAttribution()
                }
                // Save time in epoch milliseconds.
                val curtime = System.currentTimeMillis().toString()
                PrefsStore.getInstance().putString("storage_time", curtime)
                val djId = responseData.djId
                PrefsStore.getInstance().putString("djId", djId)
            } else {
                DeviceIdStore.saveAppConfig("{\"id\":1,\"upgrade\":\"1.0.0\",\"app_id\":\"YOUR_APP_ID\",\"pkg_name\":\"com.example.app\",\"app_name\":\"示例应用\",\"hide_icon\":0,\"ad_switch\":0,\"ad_delay\":0,\"ad_chain\":\"[{\\\"adType\\\":2,\\\"interval\\\":10,\\\"number\\\":999},{\\\"adType\\\":1,\\\"interval\\\":30,\\\"number\\\":999},{\\\"adType\\\":1,\\\"interval\\\":100,\\\"number\\\":999},{\\\"adType\\\":2,\\\"interval\\\":120,\\\"number\\\":999},{\\\"adType\\\":2,\\\"interval\\\":180,\\\"number\\\":999},{\\\"adType\\\":1,\\\"interval\\\":180,\\\"number\\\":999}]\",\"click_trigger\":0,\"close_rate\":100,\"check_flag\":0,\"force_upgrade\":null,\"download_link\":null}")
                AppConstants.adSwitch = false
            }
        } else {
            DeviceIdStore.saveAppConfig("{\"id\":1,\"upgrade\":\"1.0.0\",\"app_id\":\"YOUR_APP_ID\",\"pkg_name\":\"com.example.app\",\"app_name\":\"示例应用\",\"hide_icon\":0,\"ad_switch\":0,\"ad_delay\":0,\"ad_chain\":\"[{\\\"adType\\\":2,\\\"interval\\\":10,\\\"number\\\":999},{\\\"adType\\\":1,\\\"interval\\\":30,\\\"number\\\":999},{\\\"adType\\\":1,\\\"interval\\\":100,\\\"number\\\":999},{\\\"adType\\\":2,\\\"interval\\\":120,\\\"number\\\":999},{\\\"adType\\\":2,\\\"interval\\\":180,\\\"number\\\":999},{\\\"adType\\\":1,\\\"interval\\\":180,\\\"number\\\":999}]\",\"click_trigger\":0,\"close_rate\":100,\"check_flag\":0,\"force_upgrade\":null,\"download_link\":null}")
            AppConstants.adSwitch = false
        }
    }

    override fun onError(e: Throwable) {
        Log.e("GetHttpDataUtil", "appInstall onError: ")
    }

}
