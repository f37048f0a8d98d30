package app.net.retrofit

import android.util.Log
import com.selnenia.nettool.network.bean.ResponseBase
import io.reactivex.Observer

/**
 * Subclasses still supply onSubscribe, onNext and onComplete. Errors are only logged.
 */
abstract class BaseObserver<T> : Observer<ResponseBase<T>> {

    open fun onSuccess(t: ResponseBase<T>) {
        Log.i("confiInit", "Response=" + t.code)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        Log.i("confiInit", "Throwable=" + e.message)
    }
}
