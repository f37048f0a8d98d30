package app.report

import java.security.MessageDigest
import okhttp3.OkHttpClient

object EnvironmentInfo {
    /**
     * Shared client of the speed test, created on first use.
     */
    var okHttpClient: OkHttpClient? = null

    /**
     * 32 lowercase hex digits of the MD5 of the text's UTF-8 bytes.
     */
    fun getMD5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
