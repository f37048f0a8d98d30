package app.event

/**
 * 事件通知
 */
data class ScanWifiAntiRubNetEvent(
    val type: Int
)
