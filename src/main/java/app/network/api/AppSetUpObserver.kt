/*
 * Observes the set-up call, whose payload type is Any. Errors are handed to BaseObserver and
 * logged. Responses only reach BaseObserver's onSuccess, because there is no listener to notify.
 */
package app.network.api

import android.util.Log
import app.net.retrofit.BaseObserver
import com.selnenia.nettool.network.bean.ResponseBase
import io.reactivex.disposables.Disposable

class AppSetUpObserver : BaseObserver<Any>() {

    override fun onError(e: Throwable) {
        super.onError(e)
        Log.i("DjApi", "appSetUp  -----onError=${e.message}")
    }

    override fun onNext(value: ResponseBase<Any>) {
        super.onSuccess(value)
    }

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

}
