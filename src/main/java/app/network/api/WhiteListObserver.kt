/*
 * Forwards the white-list call's result to a WhiteListListener after BaseObserver has handled it.
 */
package app.network.api

import android.util.Log
import app.net.retrofit.BaseObserver
import com.selnenia.nettool.network.bean.ResponseBase
import com.selnenia.nettool.network.bean.WhiteListBean
import io.reactivex.disposables.Disposable

class WhiteListObserver(private val listener: WhiteListListener) : BaseObserver<WhiteListBean>() {

    override fun onError(e: Throwable) {
        super.onError(e)
        // The listener runs before the log line, so if the listener throws, the error is never
        // logged.
        listener.onError(e)
        Log.i("DjApi", "appWhiteList  -----onError=${e.message}")
    }

    override fun onNext(value: ResponseBase<WhiteListBean>) {
        super.onSuccess(value)
        listener.onSuccess(value)
    }

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

}
