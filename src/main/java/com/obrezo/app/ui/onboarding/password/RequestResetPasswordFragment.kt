/*
 * Shows a view-based form where the user enters an email to request a password reset. onAttach
 * wires the view model and gives it a reset use case backed by an ApiDataSource over the API
 * service, plus the session store. onCreate starts observing the loading flag. onViewCreated
 * attaches navigation and routes the keyboard action, the send button and the toolbar to the view
 * model. Both send paths pass etEmail's text to sendEmail unchanged.
 */
package com.obrezo.app.ui.onboarding.password

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.obrezo.app.R
import com.obrezo.app.di.ScreenComponents
import usecase.PasswordResetOrHistoryUseCase

import databinding.FragmentRequestResetPasswordBinding

import injection.BaseViewModelInjector

import navigation.NavigationHandler

import remote.ApiDataSource

import resetpassword.RequestResetPasswordViewModel

import viewbinding.binding

class RequestResetPasswordFragment : Fragment(R.layout.fragment_request_reset_password) {

    val viewModel: RequestResetPasswordViewModel by viewModels()
    /**
     * Bound with FragmentRequestResetPasswordBinding::bind, matching the layout passed to the
     * Fragment constructor.
     */
    private val binding by binding(FragmentRequestResetPasswordBinding::bind)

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
        val apiService = appComponent.apiServiceProvider.get()
        // A new data source is created on each attach, while the API service and session store
        // come from the component's providers.
        val dataSource = ApiDataSource(apiService, 19)
        val sessionStore = appComponent.sessionStoreProvider.get()
        viewModel.resetPasswordUseCase = PasswordResetOrHistoryUseCase(dataSource, sessionStore)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment as owner, so updates arrive only while it is at least
        // STARTED; while loading, the progress shows and the send button is disabled, blocking
        // repeat sends from the button.
        viewModel.isLoading.observe(this) {
            binding.progress.isVisible = it
            binding.sendBtn.isEnabled = !it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.apply {
            val handler = NavigationHandler(findNavController(), 4)
            attachNavigation(handler)
            navigation = handler
        }

        binding.apply {
            // Returning true consumes every editor action, so sendEmail runs for any IME action,
            // not one specific action id.
            etEmail.setOnEditorActionListener { _, _, _ ->
                viewModel.sendEmail(etEmail.text.toString())
                true
            }
            sendBtn.setOnClickListener {
                viewModel.sendEmail(etEmail.text.toString())
            }
            // The listener is on the whole toolbar view, so a tap anywhere on it calls
            // finishFragment.
            toolbar.setOnClickListener {
                viewModel.finishFragment()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Shares its title resource with ResetPasswordConfirmationFragment.
        requireActivity().setTitle(2132083534)
    }

}
