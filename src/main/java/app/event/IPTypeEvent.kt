/*
 * Event pairing a changeable integer type with a fixed string.
 */
package app.event

data class IPTypeEvent(
    var type: Int,
    val str: String,
)
