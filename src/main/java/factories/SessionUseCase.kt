/*
 * Reports a member as logged in exactly while the session store holds a non-null token.
 */
package factories

import session.SessionStore

/** Whether a member is logged in. [kind] is the caller's role id; this use case has the one role. */
class SessionUseCase(private val userSession: SessionStore, private val kind: Int) {

    fun isLoggedIn(): Boolean = userSession.token != null
}
