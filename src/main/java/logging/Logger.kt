/*
 * Writes debug-level messages to Android's log, all under the one tag given at construction.
 */
package logging

import android.util.Log

/** Writes a part of the app's messages to the log under its [tag]. */
class Logger(private val tag: String) {

    fun log(message: String) {
        Log.d(tag, message)
    }
}
