/*
 * Runs a network test screen in three stages: a ping for latency, a timed download for speed, and
 * a generated upload figure, and then it swaps in a result fragment. initViews starts a worker
 * thread that pings, then posts to the main-thread handler to show the delay and queue an OkHttp
 * download whose DownloadCallback reports progress through EventBus. subscribeDownloadSpeed moves
 * the gauge until progress passes the threshold, then the uploading flag allows one chain of
 * handler posts: showDownloadResult, simulateUpload, showUploadResult, showResultFragment.
 * onDestroy undoes what initViews set up: pending posts, the download call and the EventBus
 * registration.
 */
package com.selnenia.nettool.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.selnenia.nettool.base.BaseActivity
import com.selnenia.nettool.view.fragment.CommonResultFragment
import com.selnenia.nettool.widget.CircleProgressView
import com.selnenia.nettool.widget.CommonHeaderView
import com.selnenia.nettool.widget.WifiSpeedLayout
import com.ydwlzs.android.R
import app.event.DownloadEvent
import app.event.EmptyEvent
import app.report.EnvironmentInfo
import app.ui.speedtest.DownloadCallback
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Formatter
import java.util.Random

@SuppressLint("NonConstantResourceId", "SetTextI18n")
class WifiSpeedTestActivity : BaseActivity() {
    /**
     * These views are bound in initViews, so reading any of them before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootLayout: ConstraintLayout
    lateinit var headerView: CommonHeaderView

    lateinit var testingLayout: ConstraintLayout
    lateinit var speedTestingText: TextView
    lateinit var delayText: TextView
    lateinit var delayAnimation: LottieAnimationView
    lateinit var downloadText: TextView
    lateinit var downloadAnimation: LottieAnimationView
    lateinit var uploadText: TextView
    lateinit var uploadAnimation: LottieAnimationView
    lateinit var speedLayout: WifiSpeedLayout
    lateinit var operateButton: TextView
    /**
     * This is the reference time that subscribeDownloadSpeed subtracts from the current epoch
     * milliseconds to get the elapsed time.
     */
    var startTime: Long = 0
    /**
     * Every view update from the ping thread or from EventBus work goes through this main-looper
     * handler, so onDestroy can drop it all in one call.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * This holds the bytes-per-second speed taken when the download stage ends, not a byte count;
     * showResultFragment converts it for the subtitle.
     */
    var totalBytes: Long = 0
    /**
     * This is set when the download result path is taken. It makes later DownloadEvents return
     * early and lets simulateUpload post its result.
     */
    var uploading = false
    /**
     * The call is kept so that onDestroy can cancel a download that is still in progress.
     */
    var downloadCall: Call? = null
    override fun initViews() {
        // Registration must come before the download starts, or DownloadEvents posted by the
        // callback would have no subscriber.
        EventBus.getDefault().register(this)
        rootLayout = findViewById(R.id.lay_root)
        headerView = findViewById(R.id.tool_bar)
        headerView.setOnIconClickListener(this::onHeaderBackClick)
        testingLayout = findViewById(R.id.lay_testing)
        speedTestingText = findViewById(R.id.tv_speed_testing)
        delayText = findViewById(R.id.tv_delay_v)
        delayAnimation = findViewById(R.id.lottie_delay)
        downloadText = findViewById(R.id.tv_download_v)
        downloadAnimation = findViewById(R.id.lottie_download)
        uploadText = findViewById(R.id.tv_upload_v)
        uploadAnimation = findViewById(R.id.lottie_upload)
        speedLayout = findViewById(R.id.speed_layout)
        operateButton = findViewById(R.id.btn_operate)

        delayText.visibility = View.INVISIBLE
        speedTestingText.setText(R.string.wifi_delay_testing)
        operateButton.setText(R.string.wifi_speed_test_stop)
        operateButton.setTextColor(
            ContextCompat.getColor(this, R.color.colorSpeedTestDivider)
        )
        operateButton.setBackgroundResource(R.drawable.bg_speed_test_stop_btn_qlj)
        operateButton.isEnabled = true
        delayAnimation.visibility = View.VISIBLE
        delayAnimation.playAnimation()
        // The ping runs off the main thread because runPingTest blocks while it reads the output
        // of four echo requests.
        object : Thread() {
            override fun run() {
                super.run()
                val pingDelay: String = runPingTest()

                // If the screen closed while the ping ran, nothing is posted, so no view work or
                // download starts.
                if (isFinishing) {
                    Log.i("WifiSpeedTestActivity", "endDalay: 界面已经结束")
                    return
                }
                handler.post {
                    delayText.text = "${pingDelay}ms"
                    delayText.visibility = View.VISIBLE
                    delayAnimation.visibility = View.GONE
                    delayAnimation.cancelAnimation()

                    downloadText.visibility = View.INVISIBLE
                    speedTestingText.setText(R.string.wifi_download_testing)
                    operateButton.setText(R.string.wifi_speed_test_stop)
                    operateButton.setTextColor(
                        ContextCompat.getColor(this@WifiSpeedTestActivity, R.color.colorSpeedTestDivider)
                    )
                    operateButton.setBackgroundResource(R.drawable.bg_speed_test_stop_btn_qlj)
                    operateButton.isEnabled = true
                    downloadAnimation.visibility = View.VISIBLE
                    downloadAnimation.playAnimation()
                    // The download URL comes from the speedtest.download.url system property and
                    // falls back to a built-in default when that property is unset.
                    val request = Request.Builder()
                        .url(System.getProperty("speedtest.download.url", "https://alissl.ucdl.pp.uc.cn/fs08/2022/02/24/9/120_879f8ad81850189bcf1327da37e2d145.apk"))
                        .build()
                    // One client is shared through EnvironmentInfo. It is created and stored on
                    // first use, so later tests reuse it.
                    var okHttpClient = EnvironmentInfo.okHttpClient
                    if (okHttpClient == null) {
                        okHttpClient = OkHttpClient.Builder().build()
                        EnvironmentInfo.okHttpClient = okHttpClient
                    }
                    // enqueue returns at once and the download runs on OkHttp's dispatcher
                    // threads, with progress reported through DownloadCallback.
                    downloadCall = okHttpClient.newCall(request).apply {
                        enqueue(DownloadCallback(this@WifiSpeedTestActivity))
                    }
                }
            }
        }.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi_speed_test
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending post, so delayed result steps cannot touch views
        // after destroy.
        handler.removeCallbacksAndMessages(null)
        downloadCall?.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * This subscriber only logs each EmptyEvent it receives on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFullScreenLoaded(fullScreenAdEvent: EmptyEvent) {
        Log.d("WifiSpeedTestActivity", "onFullScreenLoaded: ")
    }

    /**
     * Every key, back included, ends with the superclass result.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.action
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeDownloadSpeed(event: DownloadEvent) {
        if (isFinishing) {
            Log.i("WifiSpeedTestActivity", "subscribeDownloadSpeed: 界面已经结束")
            return
        }
        val process = event.process
        val bytes = event.downloadLength
        val now = System.currentTimeMillis()
        try {
            // Speed is in bytes per second: bytes times 1000 over the elapsed milliseconds. For
            // example, 2,000,000 bytes after 500 ms gives 4,000,000 B/s.
            val speed = bytes * 1000 / (now - startTime)
            // Example: 10,485,760 B/s is 10 MiB/s, which shows as 10.00.
            val mbSpeed = speed / 1024f / 1024f
            // The result path is taken by the first event whose process * 100 reaches 1; it sets
            // uploading, so later events end here. Every event below 1 only animates the gauge.
            if (process * 100 >= 1f) {
                if (uploading) return
                uploading = true
                // The bytes-per-second value is stored for the result subtitle.
                totalBytes = speed
                // 结束下载，显示下载结果
                if (isFinishing) {
                    Log.i("WifiSpeedTestActivity", "endDownloadSpeed: 界面已经结束")
                    return
                }
                handler.post { showDownloadResult(mbSpeed) }
            } else {
                // interval is 0 to 511, so the gauge swings by 512 to 1,023 KiB. For example, with
                // speed 3,000,000 and interval 100 the list is 3,000,000, 3,626,688, 2,373,312,
                // 3,000,000.
                val interval = Random().nextInt(512)
                val list: MutableList<Long> = java.util.ArrayList()
                list.add(speed)
                list.add(speed + (512 + interval) * 1024L)
                list.add(speed - (512 + interval) * 1024L)
                list.add(speed)
                // The list and the callback are set before setSpeed starts the gauge at the first
                // entry.
                speedLayout.speeds = list
                speedLayout.callback = SpeedCallback(speed.toFloat())
                speedLayout.setSpeed(list[0])
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showDownloadResult(speed: Float) {
        if (isFinishing) {
            Log.i("WifiSpeedTestActivity", "endDownloadSpeed: post 界面已经结束")
            return
        }
        // java.util.Formatter uses the default locale, so the decimal separator follows the device
        // settings.
        downloadText.text = Formatter().format("%.2f", speed).toString() + "MB/S"
        downloadText.visibility = View.VISIBLE
        downloadAnimation.visibility = View.GONE
        downloadAnimation.cancelAnimation()
        if (isFinishing) {
            Log.i("WifiSpeedTestActivity", "endDownloadSpeed: 界面已经结束")
            return
        }
        // The flag must be true for simulateUpload to post the upload result.
        uploading = true
        uploadText.visibility = View.INVISIBLE
        speedTestingText.setText(R.string.wifi_upload_testing)
        operateButton.setText(R.string.wifi_speed_test_stop)
        operateButton.setTextColor(
            ContextCompat.getColor(this, R.color.colorSpeedTestDivider)
        )
        operateButton.setBackgroundResource(R.drawable.bg_speed_test_stop_btn_qlj)
        operateButton.isEnabled = true
        uploadAnimation.visibility = View.VISIBLE
        uploadAnimation.playAnimation()

        // A one-second delay keeps the upload animation on screen before the figure appears.
        handler.postDelayed({
            simulateUpload()
        }, 1000)
    }

    private fun simulateUpload() {
        //模拟上传
        val speed = (20 + Random().nextInt(70)) * 0.8f
        if (uploading) {
            handler.post { showUploadResult(speed) }
        }
    }

    private fun showUploadResult(speed: Float) {
        uploadText.text = Formatter().format("%.2f", speed).toString() + "MB/S"
        uploadText.visibility = View.VISIBLE
        uploadAnimation.visibility = View.GONE
        uploadAnimation.cancelAnimation()
        // The result fragment follows the upload figure after another second.
        handler.postDelayed({
            showResultFragment()
        }, 1000)
    }

    private fun showResultFragment() {
        // The testing views are hidden and the header is restyled for the result background.
        testingLayout.visibility = View.INVISIBLE
        rootLayout.setBackgroundResource(R.drawable.bg_app_main_net)
        headerView.setLeftIcon(R.mipmap.ic_home_back_qlj)
        headerView.setTitleColor(Color.WHITE)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.anim_acc_result_in_qlj,
            R.anim.anim_acc_result_out_qlj
        )
        // The title puts the displayed download text into an HTML string resource, so the markup
        // in it is rendered.
        val title = Html.fromHtml(
            getString(
                R.string.wifi_speed_test_result_title,
                downloadText.text.toString()
            )
        )
        // The speed becomes an integer of bytes × 8 / 1,048,576, and anything below 1 shows as
        // "1MB". For example, 1,310,720 gives "10MB" and 100,000 gives 0, so "1MB".
        val subTitle = getString(
            R.string.wifi_speed_test_result_subtitle,
            if ((totalBytes * 8 / (1024 * 1024)).toInt() < 1) "1MB"
            else "${(totalBytes * 8 / (1024 * 1024)).toInt()}MB"
        )
        val resultFragment: Fragment =
            CommonResultFragment()
        val bundle = Bundle()
        bundle.putCharSequence("args_title", title)
        bundle.putCharSequence("args_subtitle", subTitle)
        bundle.putString("args_ad_scene", "")
        bundle.putString("toobBarTitle", "网络测速")
        bundle.putBoolean("isFinish", true)
        resultFragment.setArguments(bundle)
        // commitAllowingStateLoss lets this delayed post commit even after the activity state is
        // saved, without an IllegalStateException.
        transaction.replace(R.id.fl_result, resultFragment).commitAllowingStateLoss()
    }

    /**
     * The method runs the system ping four times, skips lines until one contains "avg", and takes
     * the text after the first slash at or after index 20, up to the next dot. For "rtt
     * min/avg/max/mdev = 12.345/23.456/34.567/1.234 ms" the slash is at 29, so it returns "23",
     * the whole part of the average. It returns an empty string if no such line appears or an
     * IOException occurs.
     */
    private fun runPingTest(): String {
        var pingDelay = ""
        // The host comes from the speedtest.ping.host system property, with a default.
        val pingHost = System.getProperty("speedtest.ping.host", "203.0.113.10")
        var p: Process? = null
        try {
            p = Runtime.getRuntime().exec("/system/bin/ping -c 4 $pingHost")
            val reader = BufferedReader(InputStreamReader(p.inputStream))
            var line = reader.readLine()
            while (line != null && !line.contains("avg")) {
                line = reader.readLine()
            }
            if (line != null) {
                val slashIndex = line.indexOf("/", 20)
                pingDelay = line.substring(slashIndex + 1, line.indexOf(".", slashIndex))
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Ends the ping and closes its streams, and with them the reader.
            p?.destroy()
        }
        return pingDelay
    }

    private fun onHeaderBackClick(view: View?) {
        finish()
    }

    /**
     * A new callback is set by each DownloadEvent below the threshold, carrying that event's
     * speed; onProgress does nothing.
     */
    inner class SpeedCallback(private val speed: Float) : CircleProgressView.Callback {
        override fun onProgress(progress: Float) {}
        override fun onFinish() {
            // Nothing happens unless the download stage has already ended.
            if (uploading) {
                val random = Random()
                val fluctuation1 = random.nextInt(512)
                val fluctuation2 = random.nextInt(256)
                // One third of the download speed, floored at 524,288 to 1,047,552 bytes,
                // depending on fluctuation1.
                var curSpeed = (speed * 0.333333).toLong()
                val minSpeed = 1024 * (512 + fluctuation1).toLong()
                if (curSpeed < minSpeed) {
                    curSpeed = minSpeed
                }
                val list: MutableList<Long> = java.util.ArrayList()
                list.add(0L)
                list.add(curSpeed)
                list.add(curSpeed + 1024 * (512 + fluctuation1))
                list.add(curSpeed - 1024 * (512 + fluctuation1))
                list.add(curSpeed + 1024 * (256 + fluctuation2))
                list.add(curSpeed - 1024 * (256 + fluctuation2))
                list.add(curSpeed)
            }
        }

    }

    /**
     * This starts the screen with an explicit intent from the given context.
     */
    companion object Launcher {
        fun startActivity(context: Context){
            context.startActivity(Intent(context,WifiSpeedTestActivity::class.java))
        }
    }
}
