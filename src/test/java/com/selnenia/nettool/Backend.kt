package com.selnenia.nettool

import android.os.Looper
import app.report.PrefsStore
import backend.BackendServer
import java.nio.file.Paths
import java.time.Duration
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf

/**
 * The backend stand-in from stubs/, started once per sandbox before the first App starts, with
 * api.base.url pointed at it.
 */
object Backend {
    val server: BackendServer by lazy {
        BackendServer(0, Paths.get("stubs/backend")).also {
            System.setProperty("api.base.url", "http://127.0.0.1:${it.port()}")
        }
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds (15 s at most). */
    fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Tests that start App: the backend is up before the first App asks for its config, and each
 * test waits for its own App's start config, so no reply lands in the next test.
 */
abstract class BackendTest {
    /** djId is the start config's last write. */
    @Before
    fun awaitStartConfig() = Backend.await("start config") { PrefsStore.getInstance().getString("djId") != null }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            Backend.server
        }
    }
}
