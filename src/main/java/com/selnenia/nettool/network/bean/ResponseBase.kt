package com.selnenia.nettool.network.bean

/**
 * The backend's reply envelope: a code (200 on success) and the payload.
 */
data class ResponseBase<T>(
    val code: Int,
    val data: T
)
