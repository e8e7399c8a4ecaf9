/*
 * Drives the screen where the member picks a sign-up method. Email goes to its own screen, while
 * Google and Facebook both go through socialSignUp. That flow checks the terms flag and runs the
 * network's sign-in. It then sends the user to the backend through the social account use case and
 * syncs the profile on LoggedIn. Finally it hands navigation the user and the result and posts the
 * outcome to signupResult.
 */
package auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import authmodel.SignInUser
import kotlinx.coroutines.launch
import analytics.AnalyticsTracker
import account.SubscriptionChecker
import account.AccountUseCases
import account.MemberUseCases
import account.GoogleSignInUseCase
import com.obrezo.app.R
import navigation.NavRouter
import remote.SocialLoginResult
import signin.AccountCollisionException
import outcome.Failure
import outcome.Outcome
import outcome.Success

class SignUpViewModel : SignUpBaseViewModel() {

    /**
     * facebookLogin and memberSync are both MemberUseCases, but they need different constructors,
     * because each method reads only the fields its own constructor sets.
     */
    lateinit var facebookLogin: MemberUseCases
    lateinit var googleLogin: GoogleSignInUseCase
    lateinit var providerSignup: AccountUseCases
    lateinit var memberSync: MemberUseCases
    lateinit var onboardingTracker: AnalyticsTracker
    lateinit var subscriptionChecker: SubscriptionChecker
    lateinit var providerNavigation: NavRouter

    /** Sign-up with Google and Facebook is offered beside email. */
    val implicitSignup = true

    private var acceptedTos = false

    private val result = MutableLiveData<Outcome<SocialLoginResult?>>()
    /** The outcome of each social sign-up: where it led (null when cancelled), or its error. */
    val signupResult: LiveData<Outcome<SocialLoginResult?>> = result

    fun onPrivacyPolicyClicked() {
        navigation.openUrl(errorPresenter.getString(R.string.privacy_policy_url))
    }

    fun onTermsOfServiceClicked() {
        navigation.openUrl(errorPresenter.getString(R.string.terms_of_service_url))
    }

    fun updateAcceptTos(accepted: Boolean) {
        acceptedTos = accepted
    }

    fun onEmailSignupClicked() {
        onboardingTracker.track("Sign Up Email Selected")
        navigation.toEmailSignup()
    }

    fun onFacebookSignupClicked() {
        socialSignUp { facebookLogin.signIn() }
    }

    fun onGoogleSignupClicked() {
        socialSignUp { googleLogin.signIn() }
    }

    /** Signs in with a network once the terms are accepted, then the backend says where it leads. */
    private fun socialSignUp(signIn: suspend () -> SignInUser?) {
        // Without accepted terms only the message is shown, and nothing is posted to signupResult.
        if (!acceptedTos) {
            errorPresenter.showMessage(errorPresenter.getString(R.string.signup_must_accept_terms_of_service))
            return
        }
        viewModelScope.launch {
            result.value = try {
                val user = signIn()
                // A cancelled sign-in gives a null user and skips the backend, so next is null
                // too.
                val next = user?.let { providerSignup(it) }
                if (next is SocialLoginResult.LoggedIn) {
                    // The member is in: a profile that fails to load does not stop that.
                    runCatching { memberSync.sync() }
                    onboardingTracker.track("Sign Up Completed")
                }
                // Navigation runs only when there is both a user and a backend result, so a cancel
                // just posts Success(null).
                if (user != null && next != null) providerNavigation.afterSocialSignIn(user, next)
                Success(next)
            } catch (e: Exception) {
                // An account collision gets its own message instead of the generic error display,
                // but every failure still posts Failure.
                if (e is AccountCollisionException) {
                    errorPresenter.showMessage(errorPresenter.getString(R.string.social_account_collision))
                } else {
                    errorPresenter.showError(e)
                }
                Failure(e)
            }
        }
    }
}
