package app

/**
 * Process-wide switches, set from the start config and from activity results.
 */
object AppConstants {
    var hasActivityResult: Boolean = false
    var activityResultReturned: Boolean = false
    var adSwitch: Boolean = false
    var adDelay: Boolean = false
    var BAIDU_APP_ID: String = ""
}
