package app.event

import com.selnenia.nettool.bean.WifiAntiRubNetBean

/**
 * 事件通知
 */
data class WifiAntiRubNetEvent(
    val wifiAntiRubNetBean: WifiAntiRubNetBean
)
