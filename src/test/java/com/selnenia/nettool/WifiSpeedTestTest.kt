package com.selnenia.nettool

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
import app.AppConstants
import app.event.DownloadEvent
import com.selnenia.nettool.view.activity.OneClickPowerSavingActivity
import com.selnenia.nettool.view.activity.WifiSpeedTestActivity
import com.selnenia.nettool.view.fragment.CommonResultFragment
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WifiSpeedTestTest : BackendTest() {

    private fun start(): WifiSpeedTestActivity {
        System.setProperty("speedtest.ping.host", "127.0.0.1")
        return Robolectric.buildActivity(WifiSpeedTestActivity::class.java).setup().get()
    }

    @Test
    fun speedTestShowsDelayDownloadUploadThenTheResult() {
        System.setProperty("speedtest.download.url", "http://127.0.0.1:${files.address.port}/file.bin")
        val activity = start()
        Backend.await("delay") { activity.delayText.visibility == View.VISIBLE }
        assertTrue(activity.delayText.text.matches(Regex("\\d+ms")))
        Backend.await("download") { activity.downloadText.visibility == View.VISIBLE }
        assertTrue(activity.speedLayout.speeds.isNotEmpty())
        val shown = String.format(Locale.getDefault(), "%.2fMB/S", activity.totalBytes / 1024f / 1024f)
        assertEquals(shown, activity.downloadText.text.toString())
        Backend.await("upload") { activity.uploadText.visibility == View.VISIBLE }
        assertTrue(activity.uploadText.text.matches(Regex("\\d+\\.\\d\\dMB/S")))

        Backend.await("result") { activity.supportFragmentManager.findFragmentById(R.id.fl_result) != null }
        val result = activity.supportFragmentManager.findFragmentById(R.id.fl_result) as CommonResultFragment
        val title = result.requireView().findViewById<TextView>(R.id.tv_result_title).text.toString()
        assertEquals("下载速度 $shown", title)
        assertEquals(View.INVISIBLE, activity.testingLayout.visibility)
        assertEquals(Color.WHITE, activity.findViewById<TextView>(R.id.tv_header_title).currentTextColor)

        AppConstants.hasActivityResult = false
        result.activityResultLauncher.launch(Intent(activity, OneClickPowerSavingActivity::class.java))
        shadowOf(activity).apply { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, null) }
        assertTrue(AppConstants.hasActivityResult)
    }

    @Test
    fun onlyTheFirstEventPastOnePercentShowsAResult() {
        System.setProperty("speedtest.download.url", "http://127.0.0.1:1/none.bin")
        val activity = start()
        var results = 0
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, state: Bundle?) { results++ }
        }, false)
        EventBus.getDefault().post(DownloadEvent(0.5f, 1 shl 20))
        EventBus.getDefault().post(DownloadEvent(0.6f, 1 shl 20))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, results)
    }

    @Test
    fun backIconClosesAndAFailedDownloadIsLogged() {
        System.setProperty("speedtest.download.url", "http://127.0.0.1:1/none.bin")
        val activity = start()
        Backend.await("download failure") { ShadowLog.getLogsForTag("DownloadCallback").isNotEmpty() }
        assertFalse(activity.isFinishing)
        activity.findViewById<ImageView>(R.id.iv_header_icon).performClick()
        assertTrue(activity.isFinishing)
    }

    companion object {
        private lateinit var files: HttpServer

        /** Serves 2 MiB in 16 KiB pieces, 5 ms apart, as a slow link would. */
        @BeforeClass
        @JvmStatic
        fun startServers() {
            files = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            files.createContext("/file.bin") { exchange ->
                val piece = ByteArray(16 * 1024)
                exchange.sendResponseHeaders(200, piece.size * 128L)
                exchange.responseBody.use { out ->
                    try {
                        repeat(128) {
                            out.write(piece)
                            out.flush()
                            Thread.sleep(5)
                        }
                    } catch (e: java.io.IOException) {
                        // the app stops reading once it has its result
                    }
                }
            }
            files.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            files.stop(0)
        }
    }
}
