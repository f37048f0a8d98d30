package app.ui.speedtest

import android.util.Log
import app.event.DownloadEvent
import com.selnenia.nettool.view.activity.WifiSpeedTestActivity
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

/**
 * Reads the test download and posts a DownloadEvent (fraction read, bytes read) for each chunk,
 * until the body ends or the screen is finishing or has moved on to the upload.
 */
class DownloadCallback(private val activity: WifiSpeedTestActivity) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Log.e("DownloadCallback", "download failed: ${e.message}")
    }

    override fun onResponse(call: Call, response: Response) {
        activity.startTime = System.currentTimeMillis()
        response.use {
            val body = it.body ?: return
            val total = body.contentLength()
            val input = body.byteStream()
            val buffer = ByteArray(8192)
            var read = 0L
            while (!activity.isFinishing && !activity.uploading) {
                val n = input.read(buffer)
                if (n == -1) break
                read += n
                EventBus.getDefault().post(DownloadEvent(if (total > 0) read.toFloat() / total else 0f, read))
            }
        }
    }
}
