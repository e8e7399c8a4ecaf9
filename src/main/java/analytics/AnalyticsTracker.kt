/*
 * Appends each event name to an in-memory list under a lock and logs the event; events returns a
 * copy of the list.
 */
package analytics

import android.util.Log

/** The app's own analytics tracker: it records the events it is given, in order, and logs them. */
class AnalyticsTracker {

    /**
     * Both track and events lock on this list.
     */
    private val recorded = mutableListOf<String>()

    /** The names of the events recorded so far. */
    val events: List<String>
        get() = synchronized(recorded) { recorded.toList() }

    fun track(event: String, params: Map<String, String> = emptyMap()) {
        synchronized(recorded) { recorded += event }
        Log.i("Analytics", if (params.isEmpty()) event else "$event $params")
    }
}
