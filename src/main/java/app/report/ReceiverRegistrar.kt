package app.report

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import com.selnenia.nettool.broadcastreceiver.AppChargeReceiver
import com.selnenia.nettool.broadcastreceiver.AppInstallReceiver
import com.selnenia.nettool.broadcastreceiver.LockScreenReceiver

object ReceiverRegistrar {
    var installReceiver: AppInstallReceiver? = null
    var lockScreenReceiver: LockScreenReceiver? = null
    var chargeReceiver: AppChargeReceiver? = null

    /**
     * Each call creates and registers a new set of receivers. The fields keep only the newest set,
     * while earlier ones stay registered.
     */
    fun register(context: Context) {
        // 应用安装卸载监听
        installReceiver = AppInstallReceiver()
        IntentFilter().apply {
            addAction("android.intent.action.PACKAGE_ADDED")
            addAction("android.intent.action.PACKAGE_REMOVED")
            // Package broadcasts carry a package: URI, so without this data scheme the filter
            // matches none of them.
            addDataScheme("package")
        }.let { context.registerReceiver(installReceiver, it) }

        // 锁屏状态监听
        lockScreenReceiver = LockScreenReceiver()
        IntentFilter().apply {
            // Screen on and off broadcasts reach only receivers registered in code, as here.
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_USER_PRESENT)
        }.let { context.registerReceiver(lockScreenReceiver, it) }

        // 充电状态监听（组合多个监听动作）
        chargeReceiver = AppChargeReceiver()
        IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_REPLACED)
            // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the last battery state as
            // soon as it is registered.
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(Intent.ACTION_BATTERY_LOW)
            addAction(Intent.ACTION_BATTERY_OKAY)
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
            addAction(Intent.ACTION_NEW_OUTGOING_CALL)
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        }.let { context.registerReceiver(chargeReceiver, it) }
    }
}
