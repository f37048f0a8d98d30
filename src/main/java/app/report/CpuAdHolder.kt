package app.report

import com.baidu.mobads.sdk.api.CpuAdView

object CpuAdHolder {
    /**
     * Single process-wide view reference. It is null until assigned and keeps the view alive while
     * set.
     */
    var cpuAdView: CpuAdView? = null
}
