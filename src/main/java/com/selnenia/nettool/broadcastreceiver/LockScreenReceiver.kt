package com.selnenia.nettool.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * 锁屏状态监听: logs screen off, screen on and user present.
 */
class LockScreenReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.i("LockScreenReceiver", "${intent.action}")
    }
}
