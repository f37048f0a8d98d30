package app.report

object DeviceIdStore {
    /**
     * signRequest reads the key of later requests from this stored config.
     */
    fun saveAppConfig(json: String) {
        PrefsStore.getInstance().putString("start_response_data", json)
    }
}
