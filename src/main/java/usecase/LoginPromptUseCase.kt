/*
 * Only records the login prompt as an analytics event with its reason; showing it is left to the
 * caller.
 */
package usecase

import analytics.AnalyticsTracker

/** Asks a member who is not logged in to log in for what they tried, and records that it asked. */
class LoginPromptUseCase(private val analytics: AnalyticsTracker) {

    fun prompt(reason: String) {
        analytics.track("Login Prompt Shown", mapOf("reason" to reason))
    }
}
