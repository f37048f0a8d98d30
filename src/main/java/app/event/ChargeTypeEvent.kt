/*
 * Event data carrying one string payload, compared by value.
 */
package app.event

data class ChargeTypeEvent(
    val str: String
)
