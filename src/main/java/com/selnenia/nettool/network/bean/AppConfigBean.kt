package com.selnenia.nettool.network.bean

import com.google.gson.annotations.SerializedName

/**
 * Start config. Numbers in the JSON are read as strings, so ad_switch 1 arrives as "1".
 */
data class AppConfigBean(
    @SerializedName("app_id") val appId: String?,
    @SerializedName("hide_icon") val hideIcon: String?,
    @SerializedName("ad_switch") val adSwitch: String?,
    @SerializedName("ad_delay") val adDelay: String?,
    @SerializedName("baidu_id") val baiduId: String?,
    @SerializedName("dj_id") val djId: String?
)
