/*
 * Drives the login screen: a password login or a social sign-in runs in viewModelScope, progress
 * and errors go out as LiveData, and success hands over to a NavigationAction. init must run
 * first, since it sets the navigation that both login paths use. The screen keeps lastEnteredEmail
 * and lastEnteredPassword up to date before a login is clicked.
 */
package loginvm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account.AccountUseCases
import account.MemberUseCases
import account.GoogleSignInUseCase
import com.obrezo.app.ui.onboarding.auth.login.SocialNetwork
import factories.SessionUseCase
import kotlinx.coroutines.launch
import navwrappers.NavigationAction
import passwordlogin.PasswordLoginUseCase
import remote.SocialLoginResult
import serviceusecases.ServiceUseCase
import session.AccountState
import session.SessionStore
import signin.SocialLoginCoordinator
import outcome.Failure
import outcome.Success

class LoginViewModel : ViewModel() {

    /**
     * The lateinit collaborators are assigned from outside after construction; reading one before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var visitFP: NavigationAction
    lateinit var visitSignUpAction: NavigationAction
    /**
     * These stay empty until the screen writes them; an empty email then fails as a missing field
     * in the login use case.
     */
    var lastEnteredEmail = ""
    var lastEnteredPassword = ""

    lateinit var loginUseCase: PasswordLoginUseCase
    lateinit var loginErrorMapper: LoginErrorMapper
    lateinit var accountManager: AccountState
    lateinit var session: SessionStore
    lateinit var socialLoginUseCase: AccountUseCases
    lateinit var authenticateUseCase: MemberUseCases
    lateinit var profileUseCase: GoogleSignInUseCase
    lateinit var socialAccountUseCase: AccountUseCases
    lateinit var linkAccountUseCase: MemberUseCases
    lateinit var serviceUseCase: ServiceUseCase
    lateinit var sessionUseCase: SessionUseCase
    lateinit var socialLoginCoordinator: SocialLoginCoordinator

    private lateinit var navigation: NavigationAction

    private val runningState = MutableLiveData(false)
    val running: LiveData<Boolean> = runningState

    /**
     * Pairs the network with whether its sign-in runs, so the screen can show progress on that
     * network's button only.
     */
    private val runningByNetworkState = MutableLiveData<Pair<SocialNetwork, Boolean>>()
    val runningByNetwork: LiveData<Pair<SocialNetwork, Boolean>> = runningByNetworkState

    /** The last login's error, for the screen's error views; null once a login succeeds. */
    private val errorState = MutableLiveData<LoginError?>()
    val loginError: LiveData<LoginError?> = errorState

    /** A member who is already logged in goes straight to the initial screen. */
    fun init(navigationAction: NavigationAction) {
        navigation = navigationAction
        // The check runs after navigation is stored, so toInitial has a target.
        if (accountManager.isLoggedIn) navigation.toInitial()
    }

    fun showSignInWithSocial(): Boolean = true

    fun onLoginClicked() {
        runningState.value = true
        viewModelScope.launch {
            val outcome = loginUseCase(lastEnteredEmail, lastEnteredPassword)
            // The spinner is reset before the outcome is handled, so it clears on success and
            // failure alike.
            runningState.value = false
            when (outcome) {
                is Success -> {
                    errorState.value = null
                    navigation.toInitial()
                }
                is Failure -> errorState.value = loginErrorMapper.map(outcome.exception)
            }
        }
    }

    /** Signs in with the network, then the backend says whether the member is in or what it needs. */
    fun onSocialNetworkClick(network: SocialNetwork) {
        runningByNetworkState.value = network to true
        viewModelScope.launch {
            try {
                val user = socialLoginCoordinator.signIn(network)
                // A null user changes neither the error nor the screen; only the network's
                // progress is cleared.
                if (user != null) {
                    val result = serviceUseCase.run { socialLoginUseCase(user) }
                    if (result is SocialLoginResult.LoggedIn) {
                        // The member is in: a profile that fails to load does not stop that.
                        runCatching { linkAccountUseCase.sync() }
                    }
                    errorState.value = null
                    navigation.afterSocialSignIn(user, result)
                }
            } catch (e: Exception) {
                // Any exception from the sign-in or the backend call is mapped for the error
                // views, and no navigation happens.
                errorState.value = loginErrorMapper.map(e)
            }
            // This runs after both the success path and the caught-failure path, so the button's
            // progress ends either way.
            runningByNetworkState.value = network to false
        }
    }

    fun visitSignUpMethods() {
        visitSignUpAction.toSignUp()
    }
}
