/*
 * Delivers the install request's result to an AppConfigListener, since install answers with the
 * same config payload. Responses reach BaseObserver's onSuccess before the listener. Errors go to
 * BaseObserver, are logged, and are then passed on.
 */
package app.network.api

import android.util.Log
import app.net.retrofit.BaseObserver
import com.selnenia.nettool.network.bean.AppConfigBean
import com.selnenia.nettool.network.bean.ResponseBase
import io.reactivex.disposables.Disposable

class AppInstallObserver(private val listener: AppConfigListener) : BaseObserver<AppConfigBean>() {

    override fun onError(e: Throwable) {
        super.onError(e)
        Log.i("DjApi", "appInstall  -----onError=${e.message}")
        listener.onError(e)
    }

    override fun onNext(value: ResponseBase<AppConfigBean>) {
        super.onSuccess(value)
        listener.onSuccess(value)
    }

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

}
