package com.selnenia.nettool.network.bean

/**
 * status "0": joined the white list; any other value: left it.
 */
data class WhiteListBean(
    val status: String
)
