/*
 * Runs the signup-method screen: email signup, optional Google and Facebook signup, and a terms
 * line with tappable links and a checkbox. onAttach builds both sign-in providers from one shared
 * host provider and fills the view model's collaborators. onCreate initializes the providers and
 * clears loading state on every signup result, and onViewCreated binds a fresh router and wires
 * the UI. The lateinit providers must be assigned in onAttach before onCreate calls initialize on
 * them.
 */
package com.obrezo.app.ui.onboarding.auth.signup

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import auth.SignUpViewModel
import com.obrezo.app.R
import com.obrezo.app.databinding.FragmentSignupMethodsBinding
import com.obrezo.app.di.ScreenComponents
import account.SubscriptionChecker
import account.AccountUseCases
import account.MemberUseCases
import account.SocialAccounts
import account.GoogleSignInUseCase
import caching.MemoizedProvider
import facebookauth.FacebookSignInProviderFactory
import factories.BoundFragmentFactory
import googleauth.GoogleSignInProviderFactory
import injection.BaseViewModelInjector
import instances.FragmentInstance
import navigation.NavRouter
import signin.SignInProvider
import text.addClickableSpan
import viewbinding.binding

class SignupFragment : Fragment(R.layout.fragment_signup_methods) {

    private val binding by binding(FragmentSignupMethodsBinding::bind)
    private val viewModel by viewModels<SignUpViewModel>()

    /**
     * Assigned in onAttach and first used in onCreate; reading either one before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var googleSignInProvider: SignInProvider
    private lateinit var facebookSignInProvider: SignInProvider

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = ScreenComponents.of(this)
        val fragmentProvider = FragmentInstance.of(this)
        // The same host provider instance feeds both the Facebook and Google factories, so both
        // sign-in providers are built against one fragment-bound host.
        val signInHostProvider = MemoizedProvider.of(BoundFragmentFactory(fragmentProvider, 5))
        val facebookProvider = MemoizedProvider.of(FacebookSignInProviderFactory(signInHostProvider, 7))
        val googleProvider = MemoizedProvider.of(GoogleSignInProviderFactory(signInHostProvider, 6))
        // get() runs during attach, so both providers exist before onCreate initializes them.
        facebookSignInProvider = facebookProvider.get()
        googleSignInProvider = googleProvider.get()
        with(viewModel) {
            errorPresenter = component.errorPresenter()
            val appComponent = component.appComponent
            analytics = appComponent.analytics()
            sessionRepository = appComponent.sessionRepositoryProvider.get()
            navigationTracker = component.navigationTracker()
            BaseViewModelInjector.injectConnectivity(this, appComponent.connectivityProvider.get())
            val facebookLoginService = appComponent.facebookLoginServiceProvider.get()
            val apiClient = appComponent.apiClient()
            val accountRepository = appComponent.accountRepositoryProvider.get()
            facebookLogin = MemberUseCases(facebookLoginService, apiClient, accountRepository)
            val googleLoginService = appComponent.googleLoginServiceProvider.get()
            // The API client and account repository are requested from the app component a second
            // time for the Google use case. Whether these are the same instances as above depends
            // on the component.
            val googleApiClient = appComponent.apiClient()
            val googleAccountRepository = appComponent.accountRepositoryProvider.get()
            googleLogin = GoogleSignInUseCase(googleLoginService, googleApiClient, googleAccountRepository)
            val userStore = appComponent.userStoreProvider.get()
            val memberService = appComponent.memberServiceProvider.get()
            val memberStore = appComponent.memberStoreProvider.get()
            providerSignup = AccountUseCases(userStore, SocialAccounts(memberService, memberStore))
            memberSync = MemberUseCases(
                appComponent.userStoreProvider.get(),
                appComponent.memberServiceProvider.get(),
                appComponent.memberStoreProvider.get()
            )
            onboardingTracker = appComponent.onboardingTrackerProvider.get()
            subscriptionChecker = SubscriptionChecker(appComponent.userStoreProvider.get())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        facebookSignInProvider.initialize()
        googleSignInProvider.initialize()
        // The observer ignores the emitted value, so any signup result, whether success or
        // failure, stops both provider spinners.
        viewModel.signupResult.observe(this) {
            setGoogleLoading(false)
            setFacebookLoading(false)
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.app_name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // navigation and providerNavigation receive the same router, rebuilt on each view creation
        // so it matches the current NavController.
        val navRouter = NavRouter(findNavController(), 8)
        viewModel.initialize(navRouter)
        viewModel.navigation = navRouter
        viewModel.providerNavigation = navRouter

        with(binding) {
            val privacyPolicyLink = getString(R.string.privacy_policy)
            val termsToS = getString(R.string.terms_of_service)
            // Formats one sentence with both link labels inserted. Each label inside it is then
            // marked as a clickable span that reports its tap to the view model.
            val toSandPrivacyPolicy = getString(R.string.accept_terms_privacy_policy_link, privacyPolicyLink, termsToS)
            val builder = SpannableStringBuilder(toSandPrivacyPolicy)
            addClickableSpan(builder, toSandPrivacyPolicy, privacyPolicyLink) { viewModel.onPrivacyPolicyClicked() }
            addClickableSpan(builder, toSandPrivacyPolicy, termsToS) { viewModel.onTermsOfServiceClicked() }
            signupTosLink.text = builder
            // Without LinkMovementMethod, the TextView would not route touches to the clickable
            // spans.
            signupTosLink.movementMethod = LinkMovementMethod()
            // Tapping outside the links toggles the checkbox
            signupTosLink.setOnClickListener {
                inputTermsToS.toggle()
            }
            // The checkbox state is only forwarded to the view model; no button is enabled or
            // disabled here.
            inputTermsToS.setOnCheckedChangeListener { _, isChecked ->
                viewModel.updateAcceptTos(isChecked)
            }
            errorMessageLabel.visibility = View.GONE
            errorMessageLabel.text = ""
            // The provider buttons are visible only when implicitSignup is true. Their labels get
            // the app name only in that case, and hidden buttons are left untouched.
            signupProviders.googleButtonContainer.visibility =
                if (viewModel.implicitSignup) View.VISIBLE else View.GONE
            signupProviders.facebookButtonContainer.visibility =
                if (viewModel.implicitSignup) View.VISIBLE else View.GONE
            if (viewModel.implicitSignup) {
                signupProviders.signupGoogleButton.text =
                    getString(R.string.signup_google, getString(R.string.app_name))
                signupProviders.signupFacebookButton.text =
                    getString(R.string.signup_facebook, getString(R.string.app_name))
            }
            // The email option is always shown, and its label is the login_with string formatted
            // with the app name.
            createAccountButton.emailButtonContainer.visibility = View.VISIBLE
            val text = getString(R.string.login_with, getString(R.string.app_name))
            createAccountButton.cardSignupEmailButton.text = text
            createAccountButton.cardSignupEmailButton.setOnClickListener {
                viewModel.onEmailSignupClicked()
            }
            signupProviders.signupFacebookButton.setOnClickListener {
                viewModel.onFacebookSignupClicked()
            }
            signupProviders.signupGoogleButton.setOnClickListener {
                viewModel.onGoogleSignupClicked()
            }
        }
    }

    /**
     * While loading, the button is dimmed to 20% opacity and its spinner shown; false restores
     * full opacity and hides the spinner.
     */
    private fun setFacebookLoading(loading: Boolean) = with(binding.signupProviders) {
        signupFacebookButton.alpha = if (loading) 0.2F else 1.0F
        facebookLoadingIndicator.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Applies the same dimming and spinner switch as for Facebook, to the Google button.
     */
    private fun setGoogleLoading(loading: Boolean) = with(binding.signupProviders) {
        signupGoogleButton.alpha = if (loading) 0.2F else 1.0F
        googleLoadingIndicator.visibility =
            if (loading) View.VISIBLE else View.GONE
    }
}
