package app.report

import android.util.Log
import app.network.api.WhiteListListener
import com.selnenia.nettool.network.bean.ResponseBase
import com.selnenia.nettool.network.bean.WhiteListBean

class WhiteListCallback : WhiteListListener {

    /**
     * Every 200 reply stores is_white_list, true only for status "0" (joined), then reports install
     * info.
     * Non-200 replies change nothing.
     */
    override fun onSuccess(t: ResponseBase<WhiteListBean>) {
        if (t.code == 200) {
            PrefsStore.getInstance().putBoolean("is_white_list", t.data.status == "0")
            if (t.data.status == "0") {
                k.l.a.m_2.a("加入白名单成功！")

            } else {
                k.l.a.m_2.a("取消白名单成功！")
            }
            AppReporter.reportInstallInfo()

            Log.e(
                "GetHttpDataUtil",
                "setWhiteListHttp:" + t.data.status
            )
        }
    }

    override fun onError(e: Throwable) {
        Log.e(
            "GetHttpDataUtil",
            "setWhiteListHttp  error"
        )
    }

}
