package app.report

/**
 * Process-wide value that starts at 0. It is not persisted, so every process start resets it.
 */
object TimeHolder {
    var timestamp: Long = 0
}
