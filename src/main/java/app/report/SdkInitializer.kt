package app.report

import android.app.Application
import android.content.Context
import k.d.a.m.a
import k.d.b.l2
import k.d.b.o2

object SdkInitializer {
    fun init(context: Context) {
        val config = k.d.a.h_2("APPLOG_APP_ID", "BAIDU")
        config.f = a.a
        k.d.a.a.c = true
        config.b = true

        // The class lock plus the null check on f make setup run once. Later calls skip it and
        // apply nothing.
        synchronized(k.d.a.a::class.java) {
            if (k.d.a.a.f == null) {
                l2.a(context, null)
                l2.b("Inited Begin", null)
                k.d.a.a.f = context.applicationContext as Application
                k.d.a.a.a = k.d.b.g0(k.d.a.a.f, config)
                k.d.a.a.b = k.d.b.k0(k.d.a.a.f, k.d.a.a.a)
                k.d.a.a.h = o2(k.d.a.a.f, k.d.a.a.a, k.d.a.a.b)
                k.d.a.a.e = k.d.b.t1()

                // 注冊生命周期回调
                if (config.l) {
                    k.d.a.a.f.registerActivityLifecycleCallbacks(k.d.a.a.e)
                }

                // The helper is loaded by reflection, so setup continues when that class is
                // absent. Any failure here is ignored.
                try {
                    val cl = Class.forName("com.bytedance.applog.metasec.AppLogSecHelper")
                    val md = cl.getDeclaredMethod("init", Context::class.java)
                    md.isAccessible = true
                    md.invoke(null, context)
                } catch (e: Exception) {
                    // 静默处理
                }

                // d and g are set only after every step above has run.
                k.d.a.a.d = 1
                k.d.a.a.g = config.b
                l2.b("Inited End", null)
            }

        }

    }
}
