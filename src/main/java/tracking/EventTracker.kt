package tracking

import android.util.Log

/** Records the app's analytics events in the log. */
class EventTracker {

    fun track(event: String, params: Map<String, String> = emptyMap()) {
        Log.i("EventTracker", if (params.isEmpty()) event else "$event $params")
    }
}
