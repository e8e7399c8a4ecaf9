package auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.AnalyticsTracker
import com.facebook.h_2
import com.facebook.internal.E_2
import com.facebook.login.m_2
import com.google.firebase.messaging.n_2
import com.obrezo.app.R
import navigation.NavRouter
import session.Session
import zf.Outcome

class SignUpViewModel : SignUpBaseViewModel() {

    lateinit var facebookLogin: m_2
    lateinit var googleLogin: n_2
    lateinit var providerSignup: E_2
    lateinit var memberSync: m_2
    lateinit var onboardingTracker: AnalyticsTracker
    lateinit var subscriptionChecker: h_2
    lateinit var providerNavigation: NavRouter

    /** Sign-up with Google and Facebook is offered beside email. */
    val implicitSignup = true

    private var acceptedTos = false

    private val result = MutableLiveData<Outcome<Session>>()
    /** The outcome of each social sign-up, success or failure. */
    val signupResult: LiveData<Outcome<Session>> = result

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
        TODO("step 4")
    }

    fun onGoogleSignupClicked() {
        TODO("step 4")
    }
}
