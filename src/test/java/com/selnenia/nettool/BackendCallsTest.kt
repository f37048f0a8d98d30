/*
 * These tests send each backend call through the app's observers. Handled replies are counted by
 * confiInit log lines and install requests by the paths the backend recorded. One test alters a
 * body after signing to show the backend rejects it, and checks that a 401 reply leaves the white
 * list unchanged.
 */
package com.selnenia.nettool

import android.os.Looper
import app.net.retrofit.RetrofitFactory
import app.network.api.ActivateObserver
import app.network.api.AppReportObserver
import app.network.api.AppSetUpObserver
import app.network.api.WhiteListObserver
import app.report.AppReporter
import app.report.PrefsStore
import app.report.WhiteListCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BackendCallsTest : BackendTest() {

    private val service get() = RetrofitFactory.Holder.DEFAULT_FACTORY.service!!
    private val json = "application/json; charset=utf-8".toMediaType()

    /**
     * Every recorded entry begins with its path, so a prefix match counts the install requests.
     */
    private fun installCalls() = Backend.server.calls.count { it.startsWith("/dj-tools-api/app/install") }

    /** Replies handled by the app's observers; the start config, awaited before each test, is the first. */
    private fun handled() = ShadowLog.getLogsForTag("confiInit").count { it.msg == "Response=200" }

    /**
     * Reads false if the flag was never written.
     */
    private fun whiteListed() = PrefsStore.getInstance().prefs.getBoolean("is_white_list", false)

    @Test
    fun installReportReachesInstall() {
        val before = installCalls()
        AppReporter.reportInstallInfo()
        // The install reply passes through an observer that logs like the start config's, so the
        // handled count goes from 1 to 2.
        Backend.await("install report") { installCalls() == before + 1 && handled() == 2 }
        assertEquals("/dj-tools-api/app/install nettool-7f3a", Backend.server.calls.last())
    }

    @Test
    fun whiteListJoinsThenLeaves() {
        val query = mapOf("pkg_name" to "whitelist.member")
        // The backend's replies for this package alternate, so round 0 joins the white list and
        // round 1 leaves it.
        for ((round, toast) in listOf("加入白名单成功！", "取消白名单成功！").withIndex()) {
            val before = installCalls()
            service.getWhiteList(query).blockingSubscribe(WhiteListObserver(WhiteListCallback()))
            // Idling the main looper lets the toast that the callback posted appear.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertEquals(round == 0, whiteListed())
            // Each white-list reply also triggers an install report, so each round adds two
            // handled replies. Starting from the start config's one, the count is 3 after round 0
            // and 5 after round 1.
            Backend.await("install report") { installCalls() == before + 1 && handled() == 3 + 2 * round }
        }
    }

    @Test
    fun activateReportAndSetUpAreAnswered() {
        service.activate("{}".toRequestBody(json)).blockingSubscribe(ActivateObserver())
        service.report("{\"ad\":1}".toRequestBody(json)).blockingSubscribe(AppReportObserver())
        service.setUp("{\"on\":true}".toRequestBody(json)).blockingSubscribe(AppSetUpObserver())
        // The start config plus the three replies here makes four.
        assertEquals(4, handled())
    }

    @Test
    fun aBodyChangedAfterSigningIsRefusedAndChangesNothing() {
        // Network interceptors run after the builder's application interceptors. This one
        // therefore replaces the body after the request was signed, and the backend must answer
        // 401.
        val client = RetrofitFactory.Holder.DEFAULT_FACTORY.clientBuilder.build().newBuilder()
            .addNetworkInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().post("{\"pkg_name\":\"com.selnenia.nettoox\"}".toRequestBody(json)).build())
            }.build()
        val request = Request.Builder()
            .url(System.getProperty("api.base.url") + "/dj-tools-api/app/install")
            .post("{\"pkg_name\":\"com.selnenia.nettool\"}".toRequestBody(json)).build()
        assertEquals("{\"code\":401,\"data\":null}", client.newCall(request).execute().body!!.string())

        // A real white-list reply rewritten to code 401 must leave the flag unset and show no
        // toast.
        service.getWhiteList(mapOf()).map { it.copy(code = 401) }
            .blockingSubscribe(WhiteListObserver(WhiteListCallback()))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(whiteListed())
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
