package app.net.retrofit

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Passes the request on unchanged, logging its URL and the reply's code.
 */
class RequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Log.i("RequestInterceptor", "request----url==" + request.url)
        val response = chain.proceed(request)
        Log.i("RequestInterceptor", "response----code==" + response.code)
        return response
    }
}
