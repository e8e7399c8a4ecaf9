/*
 * Drives the login screen in three stages. onAttach builds the Google and Facebook sign-in
 * providers and every use case LoginViewModel needs. onCreate initializes the providers and
 * subscribes to the view model's LiveData, and onViewCreated binds the views and click handlers.
 * Field text flows into the view model as it is typed, and the buttons hand login, social sign-in,
 * forgot password and sign-up to it. The running, loginError and runningByNetwork streams flow
 * back as loading indicators, error labels and per-network button states. Each stage relies on
 * fields set by the one before it.
 */
package com.obrezo.app.ui.onboarding.auth.login

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import caching.MemoizedProvider
import com.obrezo.app.di.ScreenComponents
import account.AccountUseCases
import account.MemberUseCases
import account.SocialAccounts
import account.GoogleSignInUseCase
import databinding.FragmentLoginBinding
import facebookauth.FacebookSignInProviderFactory
import factories.BoundFragmentFactory
import factories.SessionUseCase
import googleauth.GoogleSignInProviderFactory
import instances.FragmentInstance
import loginvm.LoginViewModel
import navwrappers.NavigationAction
import serviceusecases.ServiceUseCase
import sessioninjection.SessionInjector
import signin.SignInProvider
import viewbinding.ViewBindingDelegates

/**
 * The constructor argument is the layout the Fragment inflates, which the binding delegate then
 * binds.
 */
class LoginFragment : Fragment(2131624057) {

    private val bindingDelegate = ViewBindingDelegates.viewBinding(this, FragmentLoginBinding::bind)
    /**
     * The binding is fetched through the delegate on every access, so it refers to the current
     * view.
     */
    private val binding: FragmentLoginBinding
        get() = bindingDelegate.getValue(this, LoginFragment::binding)
    private val viewModel: LoginViewModel by viewModels()

    /**
     * Both providers are assigned in onAttach and initialized in onCreate; touching them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var googleSignInProvider: SignInProvider

    lateinit var facebookSignInProvider: SignInProvider

    override fun onResume() {
        super.onResume()

        // The title is set on every resume, so it is restored when the user returns to this
        // screen.
        requireActivity().setTitle(2132083201)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            super.onViewCreated(view, savedInstanceState)

            // The same NavigationAction serves init, forgot-password and sign-up navigation.
            val navigationAction = NavigationAction(findNavController(), 2)

            viewModel.init(navigationAction)
            viewModel.visitFP = navigationAction
            viewModel.visitSignUpAction = navigationAction

            // The social label and both button containers share one visibility rule, and the
            // button texts are only set when it is true.
            binding.loginWithSocialLabel.isVisible = viewModel.showSignInWithSocial()
            binding.panelSocial.googleButtonContainer.isVisible = viewModel.showSignInWithSocial()
            binding.panelSocial.facebookButtonContainer.isVisible =
                viewModel.showSignInWithSocial()

            if (viewModel.showSignInWithSocial()) {
                binding.panelSocial.buttonGoogle.text =
                    getString(2132083899, getString(2132083201))
                binding.panelSocial.buttonFacebook.text =
                    getString(2132083898, getString(2132083201))
            }

            // The listeners copy the text on every change, so the view model holds the current
            // field values without reading the views.
            binding.emailField.addTextChangedListener { text ->
                viewModel.lastEnteredEmail = text.toString()
            }
            binding.passwordField.addTextChangedListener { text ->
                viewModel.lastEnteredPassword = text.toString()
            }

            // The general error label is reset here and the field labels by clearErrors, so a
            // freshly created view shows no error.
            binding.errorMessageTextView.text = ""
            binding.errorMessageTextView.isVisible = false
            loginPrompt.isVisible = true
            clearErrors()

            loginButton.setOnClickListener { viewModel.onLoginClicked() }
            // Forgot password goes straight to visitFP rather than through a view model method.
            loginPrompt.setOnClickListener { viewModel.visitFP.toForgotPassword() }
            binding.panelSocial.buttonGoogle.setOnClickListener {
                viewModel.onSocialNetworkClick(SocialNetwork.GOOGLE)
            }
            binding.panelSocial.buttonFacebook.setOnClickListener {
                viewModel.onSocialNetworkClick(SocialNetwork.FACEBOOK)
            }
            registerButton.setOnClickListener {
                viewModel.visitSignUpMethods()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        facebookSignInProvider.initialize()
        googleSignInProvider.initialize()

        // These observers use the fragment as owner and touch the binding, which works because
        // LiveData only delivers once the owner is STARTED, after onViewCreated has run.
        viewModel.running.observe(this) { isRunning ->
            when (isRunning) {
                true -> showLoading(true)
                false -> showLoading(false)
            }
        }

        // Each error goes to the view that shows it; the others are cleared.
        viewModel.loginError.observe(this) { error ->
            showError(binding.emailErrorTextView, error?.email)
            showError(binding.passwordErrorTextView, error?.password)
            // A null error hides all three labels; an error with only a message shows the general
            // label and clears both field labels.
            showError(binding.errorMessageTextView, error?.message)
        }

        // Each value pairs a network with a loading flag, and only that network's button changes.
        viewModel.runningByNetwork.observe(this, Observer {
            when (it.first) {
                SocialNetwork.FACEBOOK -> setFacebookLoading(it.second)
                SocialNetwork.GOOGLE -> setGoogleLoading(it.second)
            }
        })
    }

    // Wires the sign-in providers and the view model's dependencies from the component graph
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val components = ScreenComponents.of(this)
        val fragmentInstance = FragmentInstance.of(this)
        // Both sign-in provider factories are built on this same fragmentProvider.
        val fragmentProvider = MemoizedProvider.of(BoundFragmentFactory(fragmentInstance, 3))
        val facebookProviderSource = MemoizedProvider.of(FacebookSignInProviderFactory(fragmentProvider, 7))
        val googleProviderSource = MemoizedProvider.of(GoogleSignInProviderFactory(fragmentProvider, 6))
        // Assigned here so the initialize calls in onCreate find them set.
        facebookSignInProvider = facebookProviderSource.get()
        googleSignInProvider = googleProviderSource.get()

        viewModel.loginUseCase = components.loginUseCase()
        val appGraph = components.appComponent
        viewModel.loginErrorMapper = appGraph.loginErrorMapper()
        viewModel.accountManager = appGraph.accountManagerProvider.get()
        viewModel.socialLoginUseCase = components.socialLoginUseCase()
        // The session store is injected through SessionInjector instead of being assigned to a
        // field here.
        SessionInjector.injectSession(viewModel, appGraph.sessionStoreProvider.get())
        // authenticateUseCase and linkAccountUseCase are both MemberUseCases, but they are built
        // from different dependencies.
        viewModel.authenticateUseCase = MemberUseCases(
            appGraph.authRepositoryProvider.get(),
            appGraph.dispatchers(),
            appGraph.schedulerProvider.get()
        )
        viewModel.profileUseCase = GoogleSignInUseCase(
            appGraph.profileRepositoryProvider.get(),
            appGraph.dispatchers(),
            appGraph.schedulerProvider.get()
        )
        viewModel.socialAccountUseCase = AccountUseCases(
            appGraph.userSessionProvider.get(),
            SocialAccounts(appGraph.remoteSourceProvider.get(), appGraph.localSourceProvider.get())
        )
        viewModel.linkAccountUseCase = MemberUseCases(
            appGraph.userSessionProvider.get(),
            appGraph.remoteSourceProvider.get(),
            appGraph.localSourceProvider.get()
        )
        viewModel.serviceUseCase =
            ServiceUseCase(appGraph.dispatchers(), appGraph.schedulerProvider.get(), 0)
        viewModel.sessionUseCase = SessionUseCase(appGraph.userSessionProvider.get(), 1)
        viewModel.socialLoginCoordinator = appGraph.socialLoginCoordinatorProvider.get()
    }

    /**
     * Only the field-level labels are reset here; the general message label is reset separately in
     * onViewCreated.
     */
    private fun clearErrors() {
        binding.emailErrorTextView.text = ""
        binding.passwordErrorTextView.text = ""
        binding.emailErrorTextView.isVisible = false
        binding.passwordErrorTextView.isVisible = false
    }

    /**
     * For example, "Invalid email" is set and shown, while null leaves empty text and hides the
     * view.
     */
    private fun showError(view: TextView, message: String?) {
        view.text = message.orEmpty()
        view.isVisible = message != null
    }

    private fun showLoading(isLoading: Boolean) {
        // Hiding the button while loading swaps it for the indicator, so a gone button takes no
        // further taps.
        binding.loginButton.isVisible = !isLoading
        binding.loadingIndicator.isVisible = isLoading
    }

    private fun setFacebookLoading(isLoading: Boolean) {
        // An alpha of 0.2 dims the button while that network's sign-in runs, and 1.0 restores it.
        binding.panelSocial.buttonFacebook.alpha = if (isLoading) 0.2f else 1.0f
        binding.panelSocial.facebookLoadingIndicator.isVisible = isLoading
    }

    private fun setGoogleLoading(isLoading: Boolean) {
        binding.panelSocial.buttonGoogle.alpha = if (isLoading) 0.2f else 1.0f
        binding.panelSocial.googleLoadingIndicator.isVisible = isLoading
    }
}
