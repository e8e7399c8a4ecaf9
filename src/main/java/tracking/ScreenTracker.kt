/*
 * Sends a screen_view analytics event carrying the screen name fixed at construction.
 */
package tracking

import analytics.AnalyticsTracker

/** Records that a screen was shown. */
class ScreenTracker(private val screenName: String, private val eventTracker: AnalyticsTracker) {

    fun trackScreen() {
        eventTracker.track("screen_view", mapOf("screen" to screenName))
    }
}
