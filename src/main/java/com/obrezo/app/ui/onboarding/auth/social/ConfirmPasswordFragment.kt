/*
 * Hosts a Compose screen for a password login during social sign-in. onAttach sets the shared view
 * model dependencies and a PasswordLoginUseCase built from the login gateway and session store.
 * onCreateView renders ConfirmPasswordScreen over that view model. onViewCreated turns the
 * parcelable navigation argument into a SocialLoginInfo and passes it on with a navigation
 * handler.
 */
package com.obrezo.app.ui.onboarding.auth.social

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import auth.SocialLoginInfo

import com.obrezo.app.di.ScreenComponents

import injection.BaseViewModelInjector

import logging.Logger

import navargs.ConfirmPasswordFragmentArgs

import navigation.NavigationHandler

import passwordlogin.PasswordLoginUseCase

import socialauth.ConfirmPasswordViewModel

@ExperimentalMaterialApi
@ExperimentalComposeUiApi
class ConfirmPasswordFragment : Fragment() {
    private val logger = Logger("ConfirmPasswordFragment")

    private val navArgs: ConfirmPasswordFragmentArgs by navArgs()
    /**
     * Created lazily and scoped to this fragment; first touched in onAttach, so the injected
     * fields persist across configuration changes.
     */
    private val viewModel: ConfirmPasswordViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // wire the view model's dependencies from the component
        val component = ScreenComponents.of(this)
        viewModel.resourceProvider = component.resourceProvider()
        val appComponent = component.appComponent
        viewModel.dispatchers = appComponent.dispatchers()
        viewModel.accountState = appComponent.accountStateProvider.get()
        viewModel.screenTracker = component.screenTracker()
        BaseViewModelInjector.injectEventTracker(viewModel, appComponent.eventTrackerProvider.get())
        val gateway = appComponent.loginGateway()
        val sessionStore = appComponent.sessionStoreProvider.get()
        // Here loginUseCase is a PasswordLoginUseCase, and no add-email use case is set on this
        // view model.
        viewModel.loginUseCase = PasswordLoginUseCase(gateway, sessionStore, 1)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed with the view's lifecycle and rebuilt for each new view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            ConfirmPasswordScreen(viewModel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.apply {
            val handler = NavigationHandler(findNavController(), 1)
            val info = navArgs.loginInfo
            // Copies the argument field by field into a SocialLoginInfo, so the view model holds a
            // plain value instead of the Parcelable; the arguments must stay in the order email,
            // provider, token, displayName to match that constructor.
            val socialLoginInfo = SocialLoginInfo(info.email, info.provider, info.token, info.displayName)
            attachNavigation(handler)
            // Both attachNavigation and the navigation field receive the same handler instance.
            navigation = handler
            loginInfo = socialLoginInfo
        }
    }

    override fun onResume() {
        super.onResume()
        // Uses the same title resource as AddEmailFragment, so both social sign-in screens show
        // one title.
        requireActivity().setTitle(2132083618)
    }
}
