/*
 * One shared instance reads and writes a single private preferences file. The file is looked up
 * afresh from the application context on each use, so App must have set its static application
 * first.
 */
package app.report

import android.content.Context
import android.content.SharedPreferences
import com.selnenia.nettool.App

/**
 * The app's SharedPreferences, looked up through the running application on each call.
 */
class PrefsStore private constructor() {

    val prefs: SharedPreferences
        get() = App.getAppContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun getString(key: String): String? = prefs.getString(key, null)

    /**
     * apply changes memory at once and writes to disk later. A null value removes the key.
     */
    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    companion object {
        private val instance = PrefsStore()

        fun getInstance(): PrefsStore = instance
    }
}
