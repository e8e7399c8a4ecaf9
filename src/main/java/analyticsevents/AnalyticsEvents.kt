/*
 * A static Java entry point that tracks an event by name, with no parameters.
 */
package analyticsevents

import analytics.AnalyticsTracker

object AnalyticsEvents {

    @JvmStatic
    fun trackEvent(tracker: AnalyticsTracker, name: String) {
        tracker.track(name)
    }
}
