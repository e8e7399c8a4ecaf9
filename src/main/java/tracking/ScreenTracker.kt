package tracking

/** Records that a screen was shown. */
class ScreenTracker(private val screenName: String, private val eventTracker: EventTracker) {

    fun trackScreen() {
        eventTracker.track("screen_view", mapOf("screen" to screenName))
    }
}
