package com.selnenia.nettool

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.event.ChargeTypeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ReceiversTest : BackendTest() {

    private val events = mutableListOf<String>()

    @Subscribe
    fun onCharge(event: ChargeTypeEvent) {
        events += event.str
    }

    @Test
    fun broadcastsReachTheRegisteredReceivers() {
        val app = RuntimeEnvironment.getApplication()
        EventBus.getDefault().register(this)
        try {
            app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
            app.sendBroadcast(Intent(Intent.ACTION_BATTERY_LOW))
            app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")))
            app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertEquals(listOf(Intent.ACTION_POWER_CONNECTED, Intent.ACTION_BATTERY_LOW), events)
        assertEquals(
            "${Intent.ACTION_PACKAGE_ADDED} com.example.game",
            ShadowLog.getLogsForTag("AppInstallReceiver").single().msg
        )
        assertEquals(Intent.ACTION_SCREEN_OFF, ShadowLog.getLogsForTag("LockScreenReceiver").single().msg)
    }
}
