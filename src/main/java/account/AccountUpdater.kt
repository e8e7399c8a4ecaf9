/*
 * Loads the member's profile from the backend with the session's token and saves it through a
 * SessionStore built over the given preferences.
 */
package account

import android.content.SharedPreferences
import remote.ApiDataSource
import session.Session
import session.SessionStore

/**
 * Keeps the member's profile (name, premium) in the app's preferences after a sign-in. [kind] is
 * the caller's role id; this class has the one role.
 */
class AccountUpdater(
    private val preferences: SharedPreferences,
    private val profileRepository: ApiDataSource,
    private val kind: Int
) {

    /**
     * If the profile call throws, nothing is saved and the exception reaches the caller.
     */
    suspend fun update(session: Session) {
        SessionStore(preferences).saveProfile(profileRepository.profile(session.token))
    }
}
