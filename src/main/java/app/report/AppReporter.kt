package app.report

import app.net.retrofit.RetrofitFactory
import app.network.api.AppInstallObserver
import com.google.gson.Gson
import com.selnenia.nettool.App
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

object AppReporter {
    /**
     * Posts the package name to install off the main thread; the reply is applied like the
     * start config.
     */
    fun reportInstallInfo() {
        val json = Gson().toJson(mapOf("pkg_name" to App.getAppContext().packageName))
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        RetrofitFactory.Holder.DEFAULT_FACTORY.service!!.install(body)
            .subscribeOn(Schedulers.io())
            .subscribe(AppInstallObserver(AppConfigCallback()))
    }
}
