/*
 * Opens the password reset screen from the login screen's prompt and submits an address. A
 * registered address moves to the confirmation screen and leaves a mail to that address in the
 * backend's outbox. The confirmation shows a support message in which one ForegroundColorSpan
 * colours the support address with the highlight colour. An unregistered address shows the
 * backend's message as a toast, stays on the request screen and enables the send button again.
 */
package com.obrezo.app.ui.onboarding.password

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.obrezo.app.R
import host.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.Backend
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest {

    @Test
    fun aKnownAddressGetsTheMailAndTheConfirmationWithTheSupportAddress() {
        val activity = openResetScreen()
        assertEquals("Reset password", activity.title)
        activity.requireViewById<EditText>(R.id.et_email).setText("listener@example.com")
        activity.requireViewById<Button>(R.id.send_btn).performClick()

        Screens.waitUntil { Screens.current(activity) is ResetPasswordConfirmationFragment }
        // The outbox is matched as raw text, so this check depends on the exact key and spacing of
        // the backend's JSON.
        assertTrue(Backend.outbox().contains("\"to\": \"listener@example.com\""))
        val message = activity.requireViewById<TextView>(R.id.tv_contact_support).text as Spanned
        // single() finds the span and also asserts that nothing else in the message is coloured;
        // the span's start and end mark the highlighted substring.
        val span = message.getSpans(0, message.length, ForegroundColorSpan::class.java).single()
        assertEquals("support@obrezo.com", message.subSequence(message.getSpanStart(span), message.getSpanEnd(span)).toString())
        assertEquals(activity.getColor(R.color.support_email_highlight), span.foregroundColor)
    }

    @Test
    fun anUnknownAddressShowsTheBackendsErrorAndStays() {
        val activity = openResetScreen()
        activity.requireViewById<EditText>(R.id.et_email).setText("nobody@example.com")
        activity.requireViewById<Button>(R.id.send_btn).performClick()

        Screens.waitUntil { ShadowToast.getLatestToast() != null }
        assertEquals("No account is registered with this email address.", ShadowToast.getTextOfLatestToast())
        assertTrue(Screens.current(activity) is RequestResetPasswordFragment)
        // The button must be enabled again so that the member can retry after the error.
        assertTrue(activity.requireViewById<Button>(R.id.send_btn).isEnabled)
    }

    /** The login screen's forgot-password prompt opens the reset screen. */
    private fun openResetScreen(): HostActivity {
        val activity = Screens.launch()
        activity.requireViewById<View>(R.id.login_prompt).performClick()
        Screens.waitUntil { Screens.current(activity) is RequestResetPasswordFragment }
        return activity
    }
}
