package app.report

object SavingStatsRecorder {
    /**
     * Adds n to the saved count of power savings.
     */
    fun record(n: Int) {
        val prefs = PrefsStore.getInstance().prefs
        prefs.edit().putInt("power_saving_count", prefs.getInt("power_saving_count", 0) + n).apply()
    }
}
