package app.net.retrofit

import android.text.TextUtils
import android.util.Log
import app.network.api.DjApiService
import app.report.EnvironmentInfo
import app.report.PrefsStore
import com.selnenia.nettool.App
import com.selnenia.nettool.network.bean.AppConfigBean
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络工厂
 * 在Holder内声明了一个空实例和默认实例
 * @see Holder.EMPTY 空实例
 * @see Holder.DEFAULT_FACTORY 默认实例
 */

class RetrofitFactory  {


    var tag: String = "RetrofitFactory"

    var retrofit: Retrofit? = null
    var service: DjApiService? = null
    val clientBuilder : OkHttpClient.Builder = OkHttpClient.Builder()

    /**
     * Both the cache path and signRequest dereference App.application with !!, so this factory
     * must be created only after the application has been set.
     */
    init {

        val file = File(App.application!!.externalCacheDir,App.application!!.packageName)
        //设置缓存
        val cache= Cache(file, 50L*1024*1024)
        // Responses are cached on disk up to 50 MB (50*1024*1024 = 52,428,800 bytes), in a folder
        // named after the package under the external cache dir.
        clientBuilder.cache(cache)
        //添加安全拦截器
        clientBuilder.addInterceptor(Interceptor { chain: Interceptor.Chain ->
            signRequest(chain)
        })
        // Application interceptors run in the order added, so anything RequestInterceptor changes
        // afterwards is not part of the signed string.
        clientBuilder.addInterceptor(RequestInterceptor())

        //设置连接超时时间
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS)
        //设置读取数据超时时间
        clientBuilder.readTimeout(30, TimeUnit.SECONDS)
        //设置写数据超时时间
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS)
        //error 自动重新连接
        clientBuilder.retryOnConnectionFailure(true)


        retrofit = Retrofit.Builder()
                .client(clientBuilder.build())
                //添加gson转换器
                .addConverterFactory(GsonConverterFactory.create())
                //添加rxjava 转换器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(System.getProperty("api.base.url", "https://backend.example"))
                .build()

        service = retrofit?.create(DjApiService::class.java)

    }

    @Throws(IOException::class)
    fun signRequest(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
        // addHeader appends rather than replaces, and headers[...] below reads the last value of a
        // name.
        requestBuilder.addHeader("Content-Type", "application/json; charset=utf-8")
        requestBuilder.addHeader("X-Up-Timestamp", System.currentTimeMillis().toString())
        requestBuilder.addHeader(
            "X-Up-UA",
            "${App.application!!.packageName}/${i.a.q.a.S(App.application)}"
        )
        requestBuilder.method(originalRequest.method, originalRequest.body)
        val gson = Gson()
        // The key comes from the stored start config. With nothing stored, the embedded default
        // config is parsed instead.
        val responseJson: String = PrefsStore.getInstance().getString(
            "start_response_data"
        ) ?: ""
        var appConfigBean: AppConfigBean? = null
        if (!TextUtils.isEmpty(responseJson)) {
            appConfigBean = gson.fromJson(responseJson, AppConfigBean::class.java)
        } else {
            appConfigBean = gson.fromJson(
                "{\"id\":1,\"upgrade\":\"1.0.0\",\"app_id\":\"YOUR_APP_ID\",\"pkg_name\":\"com.example.app\",\"app_name\":\"示例应用\",\"hide_icon\":0,\"ad_switch\":0,\"ad_delay\":0,\"ad_chain\":\"[{\\\"adType\\\":2,\\\"interval\\\":10,\\\"number\\\":999},{\\\"adType\\\":1,\\\"interval\\\":30,\\\"number\\\":999},{\\\"adType\\\":1,\\\"interval\\\":100,\\\"number\\\":999},{\\\"adType\\\":2,\\\"interval\\\":120,\\\"number\\\":999},{\\\"adType\\\":2,\\\"interval\\\":180,\\\"number\\\":999},{\\\"adType\\\":1,\\\"interval\\\":180,\\\"number\\\":999}]\",\"click_trigger\":0,\"close_rate\":100,\"check_flag\":0,\"force_upgrade\":null,\"download_link\":null}",
                AppConfigBean::class.java
            )
        }
        // An empty or missing appId is sent as key "0".
        if (TextUtils.isEmpty(appConfigBean!!.appId)) {
            requestBuilder.addHeader("X-Up-Key", "0")
        } else {
            requestBuilder.addHeader("X-Up-Key", appConfigBean.appId.toString())
        }
        val request = requestBuilder.build()
        val headerStr = StringBuffer()
        headerStr.append(request.method).append("\n")
        if (request.method == "POST") {
            val buffer = Buffer()
            try {
                // If writing the body fails, the MD5 is taken over whatever reached the buffer,
                // possibly nothing.
                request.body!!.writeTo(buffer)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            var charset: Charset = Charset.forName("UTF-8")
            val contentType = request.body!!.contentType()
            if (contentType != null) {
                // The body's Content-Type may name a charset. When it names none, UTF-8 is used.
                charset = contentType.charset(Charset.forName("UTF-8"))!!
            }
            val bodyString = buffer.readString(charset)
            Log.i(tag, "request----body==$bodyString")
            headerStr.append(EnvironmentInfo.getMD5(bodyString).uppercase(Locale.getDefault())).append("\n")
        }
        //添加content-type
        headerStr.append(request.headers["Content-Type"].toString()).append("\n")
        //添加X-Up-Key:
        headerStr.append("X-Up-Key:" + request.headers["X-Up-Key"]).append("\n")
        //添加X-Up-Timestamp:
        headerStr.append("X-Up-Timestamp:" + request.headers["X-Up-Timestamp"]).append("\n")
        //添加X-Up-UA:
        headerStr.append("X-Up-UA:" + request.headers["X-Up-UA"]).append("\n")
        //添加Path
        headerStr.append(request.url.encodedPath)
        // Example for GET /api/x with no config: "GET\napplication/json;
        // charset=utf-8\nX-Up-Key:0\nX-Up-Timestamp:<ms>\nX-Up-UA:<pkg>/<ua>\n/api/x".
        val hash = headerStr.toString()
        Log.i(tag, "hash = $hash")
        val md5 = EnvironmentInfo.getMD5(hash)
        Log.i(tag, "mD5 = $md5")
        //最终的签名
        requestBuilder.addHeader("X-Up-Signature", md5)
        val signedRequest = requestBuilder.build()
        Log.i(tag, "request----URL:==" + signedRequest.url.encodedPath)
        Log.i(tag, "request----method==" + signedRequest.method)
        Log.i(tag, "request----headers==" + signedRequest.headers["Content-Type"].toString())
        return chain.proceed(signedRequest)

    }


    /**
     * DEFAULT_FACTORY is built on first access to Holder and then shared.
     */
    object Holder {
        //一个空的对象
        val EMPTY: Holder? = null
        //取得一个默认对象
        val DEFAULT_FACTORY: RetrofitFactory = RetrofitFactory()
    }

}
