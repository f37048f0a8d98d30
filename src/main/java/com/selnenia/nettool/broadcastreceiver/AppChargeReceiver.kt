package com.selnenia.nettool.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.event.ChargeTypeEvent
import org.greenrobot.eventbus.EventBus

/**
 * Posts each battery, power, call and network action it receives as a ChargeTypeEvent.
 */
class AppChargeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        EventBus.getDefault().post(ChargeTypeEvent(intent.action ?: ""))
    }
}
