/*
 * Receives the result of the activate call as an RxJava observer built on BaseObserver. An error
 * goes to BaseObserver and is then logged under the DjApi tag. Each response is handed to
 * BaseObserver's onSuccess and passed nowhere else.
 */
package app.network.api

import android.util.Log
import app.net.retrofit.BaseObserver
import com.selnenia.nettool.network.bean.ActivateBean
import com.selnenia.nettool.network.bean.ResponseBase
import io.reactivex.disposables.Disposable

class ActivateObserver : BaseObserver<ActivateBean>() {

    override fun onError(e: Throwable) {
        super.onError(e)
        Log.i("DjApi", "appActivate  -----onError=${e.message}")
    }

    override fun onNext(value: ResponseBase<ActivateBean>) {
        // The type argument is activate's declared return type, checked when compiled.
        super.onSuccess(value)
    }

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

}
