/*
 * Signed in means a session token is stored; no other stored field is checked.
 */
package session

/** Whether a member is signed in, read from the stored session. */
class AccountState(private val sessionStore: SessionStore) {

    val isLoggedIn: Boolean
        get() = sessionStore.token != null
}
