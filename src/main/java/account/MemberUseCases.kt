/*
 * Serves three separate roles, chosen by constructor, and each constructor sets only the fields
 * its own method reads. The session-remote-local form backs sync, the coordinator form backs the
 * Facebook signIn, and the first form sets nothing. sync reads the stored token, fetches the
 * profile with it and writes the profile to the local store.
 */
package account

import authmodel.SignInUser
import com.obrezo.app.di.AppDispatchers
import com.obrezo.app.ui.onboarding.auth.login.SocialNetwork
import kotlinx.coroutines.CoroutineScope
import remote.ApiDataSource
import session.SessionStore
import signin.SocialLoginCoordinator

/**
 * Use cases by constructor: the authenticate use case over the auth repository; the member sync
 * over the session and the backend; the Facebook sign-in of the sign-up screen.
 */
class MemberUseCases {

    private var userSession: SessionStore? = null
    private var remote: ApiDataSource? = null
    private var local: SessionStore? = null
    private var facebookLoginService: SocialLoginCoordinator? = null

    constructor(authRepository: ApiDataSource, dispatchers: AppDispatchers, scheduler: CoroutineScope)

    constructor(userSession: SessionStore, remote: ApiDataSource, local: SessionStore) {
        this.userSession = userSession
        this.remote = remote
        this.local = local
    }

    constructor(facebookLoginService: SocialLoginCoordinator, apiClient: ApiDataSource, accountRepository: SessionStore) {
        this.facebookLoginService = facebookLoginService
    }

    /** The member sync: keeps the signed-in member's profile (name, premium) in the local store. */
    suspend fun sync() {
        // With no stored token there is no signed-in member, so sync returns without calling the
        // backend.
        val token = userSession!!.token ?: return
        // If the profile call throws, the local store is left as it was.
        local!!.saveProfile(remote!!.profile(token))
    }

    /** The Facebook sign-in; null when the member cancels it. */
    suspend fun signIn(): SignInUser? = facebookLoginService!!.signIn(SocialNetwork.FACEBOOK)
}
