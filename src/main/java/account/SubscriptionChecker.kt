/*
 * Reads the premium flag kept in the session store; no backend call is made.
 */
package account

import session.SessionStore

/** Whether the signed-in member has a subscription, as the member's profile last said. */
class SubscriptionChecker(private val userStore: SessionStore) {

    fun isSubscribed(): Boolean = userStore.premium
}
