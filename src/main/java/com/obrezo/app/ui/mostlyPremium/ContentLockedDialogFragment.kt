/*
 * Shows the content-locked modal as a dialog whose body is a Compose screen backed by
 * ContentLockedViewModel. onAttach gives the view model an analytics use case built from the app
 * component. onCreateView, which runs after onAttach, reads that use case to send the "Content
 * Locked Modal Displayed" event, sets the view model's navigation and returns the Compose view.
 * The event is therefore sent each time the dialog's view is created, not once per fragment.
 */
package com.obrezo.app.ui.mostlyPremium

import analytics.AnalyticsTracker
import analyticsevents.AnalyticsEvents
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.obrezo.app.di.ScreenComponents
import lockedargs.ContentLockedDialogFragmentArgs
import lockedcontent.ContentLockedViewModel
import navwrappers.NavControllerNavigator
import usecases.SingleDependencyUseCase

class ContentLockedDialogFragment : DialogFragment() {

    private val navArgs: ContentLockedDialogFragmentArgs by navArgs()

    private val viewModel: ContentLockedViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val components = ScreenComponents.of(this)
        viewModel.sendContentLockedModalDisplayedAnalyticsUseCase =
            SingleDependencyUseCase(components.appComponent.analyticsProvider.get())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Navigation is set here, with the fragment's NavController, before the screen composes
        // and can use it.
        viewModel.navigation = NavControllerNavigator(findNavController(), 0)
        AnalyticsEvents.trackEvent(
            viewModel.sendContentLockedModalDisplayedAnalyticsUseCase.dependency as AnalyticsTracker,
            "Content Locked Modal Displayed"
        )

        // Clearing the default window background leaves only what the Compose content draws
        // visible.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, so it lives
            // exactly as long as the dialog's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The lambda hands the screen this fragment's view model instance rather than
                // letting the screen create its own.
                ContentLockedScreen(viewModelProvider = { viewModel })
            }
        }
    }
}
