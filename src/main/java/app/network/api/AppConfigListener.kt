/*
 * Callback contract for getting a config response, or the error that ended the request.
 */
package app.network.api

import com.selnenia.nettool.network.bean.AppConfigBean
import com.selnenia.nettool.network.bean.ResponseBase

interface AppConfigListener {

    fun onSuccess(base: ResponseBase<AppConfigBean>)

    fun onError(throwable: Throwable)

}
