/*
 * Gives the current instant as epoch milliseconds, taken from the app clock.
 */
package time

/** The time now, in epoch milliseconds. [kind] is the caller's role id; this source has one role. */
class TimeSource(private val clock: AppClock, private val kind: Int) {

    fun now(): Long = clock.now().millis
}
