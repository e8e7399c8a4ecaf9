/*
 * Sends a social sign-in to the backend and saves the session only when the backend answers
 * LoggedIn; any other result is returned to the caller unsaved.
 */
package account

import authmodel.SignInUser
import remote.ApiDataSource
import remote.SocialLoginResult
import session.SessionStore

/** The social accounts: signed in on the backend ([remote]), the session kept in [local]. */
class SocialAccounts(private val remote: ApiDataSource, private val local: SessionStore) {

    suspend fun login(user: SignInUser): SocialLoginResult = remote.socialLogin(user.provider, user.token).also {
        if (it is SocialLoginResult.LoggedIn) local.save(it.session.token, it.session.email)
    }
}
