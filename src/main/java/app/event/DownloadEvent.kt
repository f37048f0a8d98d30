package app.event

/**
 * 下载进度
 */
data class DownloadEvent(
    val process: Float,
    val downloadLength: Long,
)
