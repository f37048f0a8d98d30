/*
 * Connects the config request's RxJava stream to an AppConfigListener. Each response goes first to
 * BaseObserver's onSuccess and then to the listener. An error goes to BaseObserver, is logged, and
 * then reaches the listener.
 */
package app.network.api

import android.util.Log
import app.net.retrofit.BaseObserver
import com.selnenia.nettool.network.bean.AppConfigBean
import com.selnenia.nettool.network.bean.ResponseBase
import io.reactivex.disposables.Disposable

class AppConfigObserver(private val listener: AppConfigListener) : BaseObserver<AppConfigBean>() {

    override fun onError(e: Throwable) {
        super.onError(e)
        Log.i("DjApi", "appGetConfig  -----onError=${e.message}")
        listener.onError(e)
    }

    override fun onNext(value: ResponseBase<AppConfigBean>) {
        super.onSuccess(value)
        listener.onSuccess(value)
    }

    override fun onComplete() {

    }

    /**
     * Only logs whether the Disposable is already disposed; the Disposable is not stored here.
     */
    override fun onSubscribe(d: Disposable) {
        Log.i("DjApi", "appGetConfig  -----Disposable=${d.isDisposed}")
    }

}
