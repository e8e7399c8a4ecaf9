/*
 * Shows a one-message alert saying the terms of service must be accepted, with a single OK button.
 */
package com.obrezo.app.ui.onboarding.auth.signup

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.obrezo.app.R

class AcceptToSDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.App_AlertDialogTheme)
        builder.setMessage(getString(R.string.signup_must_accept_terms_of_service))
        // The empty listener adds no action, so pressing OK just closes the dialog.
        builder.setPositiveButton(R.string.ok) { _, _ -> }
        return builder.create()
    }
}
