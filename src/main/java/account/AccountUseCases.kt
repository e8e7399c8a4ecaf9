/*
 * Wraps the backend's account calls so that each successful call also saves the returned session's
 * token and email in the session store. The calls return an Outcome built by outcomeOf instead of
 * returning the raw reply. Each constructor fills different fields: the store-plus-SocialAccounts
 * form leaves api null and is for invoke, while the api form leaves accounts null and is for
 * signUp and socialLogin.
 */
package account

import outcome.outcomeOf
import authmodel.SignInUser
import remote.ApiDataSource
import remote.SocialLoginResult
import session.Session
import session.SessionStore
import outcome.Outcome

/**
 * The account use cases over the backend and the session store: kind 12 creates an account with
 * email and password, kind 13 logs in a social account once its email is added. The two-argument
 * form is the social account use case: it takes a social sign-in to the backend.
 */
class AccountUseCases private constructor(
    private val api: ApiDataSource?,
    private val sessionStore: SessionStore,
    private val accounts: SocialAccounts?,
    private val kind: Int
) {

    constructor(userSession: SessionStore, accounts: SocialAccounts) : this(null, userSession, accounts, 0)

    constructor(apiClient: ApiDataSource, accountRepository: SessionStore, kind: Int) :
        this(apiClient, accountRepository, null, kind)

    /** The social account use case: the signed-in user's token to the backend. */
    suspend operator fun invoke(user: SignInUser): SocialLoginResult = accounts!!.login(user)

    /** Kind 13: logs the social account in and stores its session. */
    suspend fun socialLogin(provider: String, token: String): Outcome<Session> = outcomeOf {
        val result = api!!.socialLogin(provider, token)
        // Any result other than LoggedIn makes check throw IllegalStateException with that result
        // in its message, so nothing is saved.
        check(result is SocialLoginResult.LoggedIn) { "The social account still needs $result" }
        sessionStore.save(result.session.token, result.session.email)
        result.session
    }

    /** Kind 12: creates the account and stores its session. */
    suspend fun signUp(email: String, password: String): Outcome<Session> = outcomeOf {
        // The email is trimmed before the call, and the session saved is the one the backend
        // returns, not the typed text.
        api!!.signUp(email.trim(), password).also { sessionStore.save(it.token, it.email) }
    }
}
