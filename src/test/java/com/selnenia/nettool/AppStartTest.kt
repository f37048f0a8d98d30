/*
 * These Robolectric tests cover the start path: the config the test backend serves for the app's
 * package, the attribution flag in sdk_prefs, and the request key taken from the stored config.
 * They also check how AppConfigCallback applies a reply that is handed to it directly.
 */
package com.selnenia.nettool

import android.content.Context
import app.AppConstants
import app.net.retrofit.RetrofitFactory
import app.network.api.AppConfigObserver
import app.report.AppConfigCallback
import app.report.PrefsStore
import com.google.gson.JsonParser
import com.selnenia.nettool.network.bean.AppConfigBean
import com.selnenia.nettool.network.bean.ResponseBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest : BackendTest() {

    /**
     * Returns the stored start config's app_id, or null if no config is stored.
     */
    private fun storedAppId(): String? = PrefsStore.getInstance().getString("start_response_data")
        ?.let { JsonParser.parseString(it).asJsonObject["app_id"].asString }

    /**
     * A value of -1 means the flag was never written.
     */
    private fun attributionFlag(): Int = RuntimeEnvironment.getApplication()
        .getSharedPreferences("sdk_prefs", Context.MODE_PRIVATE).getInt("AP_KEY_ATTRIBUTION", -1)

    @Test
    fun startStoresConfigSignsWithItsKeyAndStartsAttribution() {
        // BackendTest has already waited for the start config, so its effects are in place before
        // these asserts.
        assertEquals(1, attributionFlag())
        assertEquals(1, k.d.a.a.d)
        assertEquals("nettool-7f3a", storedAppId())
        assertEquals(false, AppConstants.adSwitch)
        assertEquals("bd-5521", PrefsStore.getInstance().getString("baiduId"))
        assertEquals("dj-0042", PrefsStore.getInstance().getString("djId"))

        // Each call the backend records is the path followed by the key the request carried. Here
        // the key must be the stored app_id.
        val reply = RetrofitFactory.Holder.DEFAULT_FACTORY.service!!
            .getWhiteList(mapOf("pkg_name" to "start.check")).blockingFirst()
        assertEquals(200, reply.code)
        assertEquals("/dj-tools-api/app/whiteList nettool-7f3a", Backend.server.calls.last())
    }

    @Test
    fun unknownPackageStoresTheDefaultConfig() {
        // Set to true first so that the assert below shows the default config cleared it.
        AppConstants.adSwitch = true
        RetrofitFactory.Holder.DEFAULT_FACTORY.service!!
            .getAppConfig(mapOf("pkg_name" to "com.example.unknown"))
            .blockingSubscribe(AppConfigObserver(AppConfigCallback()))
        assertEquals("YOUR_APP_ID", storedAppId())
        assertEquals(false, AppConstants.adSwitch)
    }

    @Test
    fun adSwitchOnKeepsAttributionOffAndOnlyNonEmptyBaiduIdIsSaved() {
        // Bean fields in order: app_id "k", hide_icon "0", ad_switch "1", ad_delay "1", an empty
        // baidu_id and a null dj_id. The empty baidu_id sets BAIDU_APP_ID to empty but keeps the
        // saved baiduId, and with ad_switch "1" the flag reads 0.
        AppConfigCallback().onSuccess(ResponseBase(200, AppConfigBean("k", "0", "1", "1", "", null)))
        assertEquals(true, AppConstants.adSwitch)
        assertEquals(true, AppConstants.adDelay)
        assertEquals(0, attributionFlag())
        assertEquals("", AppConstants.BAIDU_APP_ID)
        assertEquals("bd-5521", PrefsStore.getInstance().getString("baiduId"))
    }

    @Test
    fun keyFallsBackToTheEmbeddedConfigThenToZero() {
        val service = RetrofitFactory.Holder.DEFAULT_FACTORY.service!!
        // With no config stored, the key falls back to the embedded config's app_id.
        PrefsStore.getInstance().prefs.edit().clear().commit()
        service.getWhiteList(mapOf()).blockingFirst()
        assertEquals("/dj-tools-api/app/whiteList YOUR_APP_ID", Backend.server.calls.last())
        // If app_id is present but empty, the request is signed with 0.
        PrefsStore.getInstance().putString("start_response_data", "{\"app_id\":\"\"}")
        service.getWhiteList(mapOf()).blockingFirst()
        assertEquals("/dj-tools-api/app/whiteList 0", Backend.server.calls.last())
    }
}
