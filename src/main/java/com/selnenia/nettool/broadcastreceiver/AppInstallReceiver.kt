/*
 * For package broadcasts, the data URI's scheme-specific part is the package name. A missing URI
 * logs null.
 */
package com.selnenia.nettool.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * 应用安装卸载监听: logs the action and the package.
 */
class AppInstallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.i("AppInstallReceiver", "${intent.action} ${intent.data?.schemeSpecificPart}")
    }
}
