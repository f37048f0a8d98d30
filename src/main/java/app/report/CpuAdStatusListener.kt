package app.report

import android.util.Log
import com.baidu.mobads.sdk.api.CpuAdView

/**
 * Click and impression callbacks only log under "CpuBaiDuAdUtils". Exit and load errors are
 * ignored.
 */
class CpuAdStatusListener : CpuAdView.CpuAdViewInternalStatusListener {

    override fun onAdClick() {
        Log.d("CpuBaiDuAdUtils", "onAdClick: ")

    }

    override fun onAdImpression(impressionAdNums: String) {
        Log.d("CpuBaiDuAdUtils", "onAdImpression: impressionAdNums "+impressionAdNums)
    }

    override fun onContentClick() {
        Log.d("CpuBaiDuAdUtils", "onContentClick: ")
    }

    override fun onContentImpression(impressionContentNums: String) {
        Log.d("CpuBaiDuAdUtils", "onContentImpression: impressionContentNums = "+impressionContentNums)
    }

    override fun onExitLp() {
    }

    override fun loadDataError(message: String) {
    }

    /**
     * Each field is appended only when it has the expected type, String or Int. Missing or
     * differently typed values are skipped. Example: type "video" and vduration 30 give "type =
     * video,vduration =  30".
     */
    override fun onLpContentStatus(data: Map<String, Any?>) {
        val type = data["type"]
        val contentId = data["contentId"]
        val act = data["act"]
        val vduration = data["vduration"]
        val vprogress = data["vprogress"]
        val webContentH = data["webContentH"]
        val webScroolY = data["webScroolY"]

        val info = StringBuilder()
        if (type is String) {
            info.append("type = $type")
        }

        // Every later part starts with a comma, so without a type the text begins with ",".
        if (contentId is String) {
            info.append(",contentId = $contentId")
        }
        if (act is String) {
            info.append(",act =  $act")
        }

        if (vduration is Int) {
            info.append(",vduration =  $vduration")
        }

        if (vprogress is Int) {
            info.append(",vprogress = $vprogress")
        }

        if (webContentH is Int) {
            info.append(", webContentH = " + webContentH)
        }

        if (webScroolY is Int) {
            info.append(",webScroolY = " + webScroolY)
        }
    }

}
