package com.selnenia.nettool.bean

/**
 * 蹭网检测到的设备
 */
data class WifiAntiRubNetBean(
    val ip: String,
    val mac: String
)
