/*
 * Runs the email-and-password signup screen. onAttach gives the fragment-scoped view model its
 * collaborators from the screen and app components, and onCreate and onViewCreated already call
 * into that view model. Once the view exists, the fragment binds a fresh navigation router and
 * wires field edits and taps to view model calls.
 */
package com.obrezo.app.ui.onboarding.auth.signup

import account.AccountUpdater
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import auth.SignUpEmailViewModel
import com.obrezo.app.R
import com.obrezo.app.databinding.FragmentSignupEmailBinding
import com.obrezo.app.di.ScreenComponents
import account.AccountUseCases
import navigation.NavRouter
import validation.EmailValidator
import injection.BaseViewModelInjector
import viewbinding.binding

class SignupEmailFragment : Fragment(R.layout.fragment_signup_email) {

    private val binding by binding(FragmentSignupEmailBinding::bind)
    private val viewModel by viewModels<SignUpEmailViewModel>()

    /**
     * All view model dependencies are set here, before onCreate subscribes and onViewCreated
     * initializes navigation.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = ScreenComponents.of(this)
        with(viewModel) {
            errorPresenter = component.errorPresenter()
            val appComponent = component.appComponent
            analytics = appComponent.analytics()
            sessionRepository = appComponent.sessionRepositoryProvider.get()
            navigationTracker = component.navigationTracker()
            BaseViewModelInjector.injectConnectivity(this, appComponent.connectivityProvider.get())
            val apiClient = appComponent.apiClient()
            val accountRepository = appComponent.accountRepositoryProvider.get()
            signupUseCase = AccountUseCases(apiClient, accountRepository, 12)
            emailValidator = EmailValidator(appComponent.memberRepositoryProvider.get())
            accountUpdater = AccountUpdater(
                appComponent.preferencesProvider.get(),
                appComponent.profileRepositoryProvider.get(),
                1
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is the owner, so this subscription lasts across view recreation. Each
        // emission shows a new dialog, because no tag is given that would let an existing one be
        // found.
        viewModel.mustAcceptToS.observe(this) {
            AcceptToSDialogFragment().show(childFragmentManager, null)
        }
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.app_name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new router is built on every view creation, so the view model holds one bound to the
        // current NavController.
        val navRouter = NavRouter(findNavController(), 7)
        viewModel.initialize(navRouter)
        viewModel.navigation = navRouter

        with(binding) {
            emailField.addTextChangedListener {
                viewModel.updateEmail(it.toString())
            }
            passwordField.addTextChangedListener {
                viewModel.updatePassword(it.toString())
            }
            // Only changes of the switch drive the button: checking it enables signup and
            // unchecking it disables signup.
            switchAcceptTos.setOnCheckedChangeListener { _, isChecked ->
                signupButton.isEnabled = isChecked
            }
            // Tapping the label toggles the switch next to it
            acceptTosLabel.setOnClickListener {
                switchAcceptTos.toggle()
            }
            loginButton.setOnClickListener {
                viewModel.onLoginClicked()
            }
            // Both error labels start empty and hidden, and setLoading(false) shows the button and
            // hides the spinner.
            signupEmailErrorTextView.text = ""
            signUpPasswordError.text = ""
            signupEmailErrorTextView.visibility = View.GONE
            signUpPasswordError.visibility = View.GONE
            setLoading(false)
        }

        // The field text and the switch state are read at tap time and passed together,
        // independent of the values streamed by the text listeners above.
        binding.signupButton.setOnClickListener {
            val email = binding.emailField.text.toString()
            val password = binding.passwordField.text.toString()
            val acceptToS = binding.switchAcceptTos.isChecked
            viewModel.onSignUpClicked(email, password, acceptToS)
        }

    }

    /**
     * Exactly one of the button and the spinner is visible: true shows the spinner, false shows
     * the button.
     */
    private fun setLoading(isLoading: Boolean) {
        binding.signupButton.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.signupLoadingIndicator.visibility =
            if (isLoading) View.VISIBLE else View.GONE
    }
}
