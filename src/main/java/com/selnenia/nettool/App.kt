/*
 * The Application keeps itself in a static field so any code can reach a context. Attribution
 * starts only when something calls startAttribution, which needs that field to be set already.
 */
package com.selnenia.nettool

import android.app.Application
import android.content.Context
import app.net.retrofit.RetrofitFactory
import app.network.api.AppConfigObserver
import app.report.AppConfigCallback
import app.report.ReceiverRegistrar
import app.report.SdkInitializer
import io.reactivex.schedulers.Schedulers

class App : Application() {

    /**
     * Registers the receivers, then asks the backend for the start config off the main thread.
     */
    override fun onCreate() {
        super.onCreate()
        // Assigned before the receivers and the config request so that getAppContext works for
        // them. Until this line runs, getAppContext throws on application!!.
        application = this
        ReceiverRegistrar.register(this)
        RetrofitFactory.Holder.DEFAULT_FACTORY.service!!
            .getAppConfig(mapOf("pkg_name" to packageName))
            .subscribeOn(Schedulers.io())
            .subscribe(AppConfigObserver(AppConfigCallback()))
    }

    companion object {
        var application: App? = null

        @JvmStatic
        fun getAppContext(): Context = application!!.applicationContext

        fun startAttribution() {
            SdkInitializer.init(getAppContext())
        }
    }
}
