/*
 * Shows the confirmation after a reset request, with a button that closes the screen and a support
 * line where the support email is drawn in its own color. onAttach sets only the common view model
 * dependencies; no use case is injected. onViewCreated sets the click listeners, builds the
 * colored text and attaches navigation last. The support line is one TextView, so a tap anywhere
 * on it calls contactSupport.
 */
package com.obrezo.app.ui.onboarding.password

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.obrezo.app.R
import com.obrezo.app.di.ScreenComponents

import databinding.FragmentRequestResetPasswordConfirmationBinding

import injection.BaseViewModelInjector

import navigation.NavigationHandler

import resetpassword.ResetPasswordConfirmationViewModel

import viewbinding.binding

class ResetPasswordConfirmationFragment : Fragment(R.layout.fragment_request_reset_password_confirmation) {

    private val viewModel: ResetPasswordConfirmationViewModel by viewModels()
    private val binding by binding(FragmentRequestResetPasswordConfirmationBinding::bind)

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
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Although navigation is attached later in this method, clicks are dispatched only after
        // onViewCreated returns, so the handler is already in place when closeFragment runs.
        binding.btnConfirm.setOnClickListener {
            viewModel.closeFragment()
        }

        // insert supportEmail into the format string and highlight it
        val supportEmail = getString(2132083657)
        // The support email is inserted as a format argument, and indexOf then finds where it
        // landed in the final text.
        val format = getString(2132082964, supportEmail)
        // The formatted string must contain supportEmail; if it did not, indexOf would return -1
        // and setSpan would reject the negative start.
        val start = format.indexOf(supportEmail)
        // End is exclusive, e.g. a 12-character email found at index 20 gives a span from 20 up to
        // 32, coloring characters 20 through 31.
        val end = start + supportEmail.length
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto text inserted at either
        // edge; the color resource is resolved through ContextCompat against the fragment's
        // context.
        val spannableText = SpannableString(format).also { str ->
            str.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        2131100317
                    )
                ),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // BufferType.SPANNABLE keeps the color span in the TextView's stored text.
        binding.tvContactSupport.setText(spannableText, TextView.BufferType.SPANNABLE)

        binding.tvContactSupport.setOnClickListener {
            viewModel.contactSupport()
        }

        // The handler is built from this fragment's NavController and stored in the navigation
        // field as well.
        viewModel.apply {
            val handler = NavigationHandler(findNavController(), 5)
            attachNavigation(handler)
            navigation = handler
        }
    }

    override fun onResume() {
        super.onResume()
        // Same title resource as RequestResetPasswordFragment, so the title stays unchanged across
        // the reset flow.
        requireActivity().setTitle(2132083534)
    }

}
