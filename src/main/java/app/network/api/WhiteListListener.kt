/*
 * Callback contract for getting the white-list response, or the error that ended the request.
 */
package app.network.api

import com.selnenia.nettool.network.bean.ResponseBase
import com.selnenia.nettool.network.bean.WhiteListBean

interface WhiteListListener {

    fun onSuccess(base: ResponseBase<WhiteListBean>)

    fun onError(throwable: Throwable)

}
