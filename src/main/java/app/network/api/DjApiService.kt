/*
 * Retrofit definition of six endpoints of one API, each returning an RxJava Observable of a
 * ResponseBase wrapper. GET calls take their parameters as a query map. POST calls take a request
 * body the caller has already built, so the caller chooses its encoding. The observer classes
 * subscribe to these streams.
 */
package app.network.api

import com.selnenia.nettool.network.bean.ActivateBean
import com.selnenia.nettool.network.bean.AppConfigBean
import com.selnenia.nettool.network.bean.ResponseBase
import com.selnenia.nettool.network.bean.WhiteListBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface DjApiService {

    /**
     * With a leading slash, Retrofit resolves the path from the host root and drops any path in
     * the base URL.
     */
    @GET("/dj-tools-api/app/config")
    fun getAppConfig(
        @QueryMap map: Map<String, String>
    ): Observable<ResponseBase<AppConfigBean>>

    @POST("/dj-tools-api/app/install")
    fun install(
        @Body body: RequestBody
    ): Observable<ResponseBase<AppConfigBean>>

    @POST("/dj-tools-api/app/activate")
    fun activate(
        @Body body: RequestBody
    ): Observable<ResponseBase<ActivateBean>>

    @GET("/dj-tools-api/app/whiteList")
    fun getWhiteList(
        @QueryMap map: Map<String, String>
    ): Observable<ResponseBase<WhiteListBean>>

    @POST("/dj-tools-api/app/report")
    fun report(
        @Body body: RequestBody
    ): Observable<ResponseBase<Any>>

    @POST("/dj-tools-api/app/set/up")
    fun setUp(
        @Body body: RequestBody
    ): Observable<ResponseBase<Any>>


}
