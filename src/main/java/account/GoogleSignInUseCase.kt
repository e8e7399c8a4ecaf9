/*
 * Starts the Google sign-in through the SocialLoginCoordinator given to the second constructor.
 * The first constructor sets no coordinator, so signIn needs an instance built with the second
 * one.
 */
package account

import authmodel.SignInUser
import com.obrezo.app.di.AppDispatchers
import com.obrezo.app.ui.onboarding.auth.login.SocialNetwork
import kotlinx.coroutines.CoroutineScope
import remote.ApiDataSource
import session.SessionStore
import signin.SocialLoginCoordinator

/** Use cases by constructor: the profile use case; the Google sign-in of the sign-up screen. */
class GoogleSignInUseCase {

    /**
     * Stays null unless the second constructor sets it; signIn dereferences it with !!.
     */
    private var googleLoginService: SocialLoginCoordinator? = null

    constructor(profileRepository: ApiDataSource, dispatchers: AppDispatchers, scheduler: CoroutineScope)

    constructor(googleLoginService: SocialLoginCoordinator, apiClient: ApiDataSource, accountRepository: SessionStore) {
        this.googleLoginService = googleLoginService
    }

    /** The Google sign-in; null when the member cancels it. */
    suspend fun signIn(): SignInUser? = googleLoginService!!.signIn(SocialNetwork.GOOGLE)
}
