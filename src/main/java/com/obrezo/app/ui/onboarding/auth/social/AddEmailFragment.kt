/*
 * Hosts a Compose screen that asks for an email address during a social sign-in. onAttach fills
 * every view model dependency, including an add-email use case and a login use case, before any
 * view exists. onCreateView renders AddEmailScreen against that same view model. onViewCreated
 * then hands it a navigation handler and the provider, token and display name taken from the
 * navigation arguments.
 */
package com.obrezo.app.ui.onboarding.auth.social

import addemail.AddEmailUseCase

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
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.obrezo.app.di.ScreenComponents
import account.AccountUseCases

import injection.BaseViewModelInjector

import menu.FragmentMenuProvider

import navargs.AddEmailFragmentArgs

import navigation.NavigationHandler

import socialauth.AddEmailViewModel

@ExperimentalMaterialApi
@ExperimentalComposeUiApi
class AddEmailFragment : Fragment() {

    /**
     * viewModels() scopes the instance to this fragment and creates it lazily on first access,
     * which here is onAttach, so the dependencies below land on the instance that outlives
     * configuration changes.
     */
    private val viewModel: AddEmailViewModel by viewModels()
    /**
     * Parsed from the fragment's arguments bundle on first access, which happens in onViewCreated.
     */
    private val navArgs: AddEmailFragmentArgs by navArgs()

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
        // The add-email use case is built only from the account gateway and needs no session
        // store.
        viewModel.addEmailUseCase = AddEmailUseCase(appComponent.accountGateway())
        val gateway = appComponent.loginGateway()
        // The session store comes from a provider, so get() runs on each attach and the instance
        // returned depends on that provider's scope.
        val sessionStore = appComponent.sessionStoreProvider.get()
        viewModel.loginUseCase = AccountUseCases(gateway, sessionStore, 13)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the view's lifecycle is destroyed, so each new view gets a
        // fresh composition.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AddEmailScreen(viewModel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner with RESUMED, the menu is added only while the view is
        // resumed and is removed automatically when the view is destroyed.
        requireActivity().addMenuProvider(
            FragmentMenuProvider(this, 1),
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )

        // The handler needs this fragment's NavController, so it is built once the view exists;
        // the same instance is both attached and stored in navigation.
        viewModel.apply {
            val handler = NavigationHandler(findNavController(), 0)
            val provider = navArgs.identityProvider
            val token = navArgs.userToken
            val name = navArgs.displayName
            attachNavigation(handler)
            navigation = handler
            identityProvider = provider
            userToken = token
            displayName = name
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so returning from a later screen restores the title; the integer is
        // passed directly as a string resource id.
        requireActivity().setTitle(2132083618)
    }

}
