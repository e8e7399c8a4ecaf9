/*
 * Walks from the login screen through register to email sign-up and submits the form with a fixed
 * password. A time-unique address reaches the schedule with a token stored. On the same form, the
 * sign-up must stop at the terms dialog when the switch is off. It must show a toast for an
 * address that already has an account, and a different toast for an address that is not valid. In
 * every refused case the app stays on the email sign-up screen and stores no token.
 */
package com.obrezo.app.ui.onboarding.auth.signup

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import com.obrezo.app.R
import host.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class SignupTest {

    @Test
    fun aNewMemberSignsUpByEmailAndIsLoggedIn() {
        val activity = openEmailSignup()
        val email = "new-${System.nanoTime()}@example.com"
        signUp(activity, email, acceptTerms = true)

        Screens.waitUntil { currentDestination(activity) == R.id.radioShowsFragment }
        assertNotNull(storedToken(activity))
    }

    @Test
    fun theTermsDialogATakenAndAMalformedAddressStopTheSignUp() {
        val activity = openEmailSignup()
        signUp(activity, "someone@example.com", acceptTerms = false)
        val signupScreen = Screens.current(activity)
        // With the terms refused, the signup screen hosts exactly one child fragment, the terms
        // dialog; single() fails if there are none or several.
        assertTrue(signupScreen.childFragmentManager.fragments.single() is AcceptToSDialogFragment)

        signUp(activity, "listener@example.com", acceptTerms = true)
        // The toast for a taken address follows the backend's asynchronous answer, so the test
        // polls for the first toast.
        Screens.waitUntil { ShadowToast.getLatestToast() != null }
        assertEquals("An account already exists with this email address.", ShadowToast.getTextOfLatestToast())

        signUp(activity, "not-an-address", acceptTerms = true)
        // Toasts add up across the test, so the malformed address is awaited as the second toast:
        // the first came from the taken address.
        Screens.waitUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals("Enter a valid email address.", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.signupEmailFragment, currentDestination(activity))
        assertNull(storedToken(activity))
    }

    /** From the login screen: register, then sign up with email. */
    private fun openEmailSignup(): HostActivity {
        val activity = Screens.launch()
        activity.requireViewById<Button>(R.id.register_button).performClick()
        Screens.waitUntil { Screens.current(activity) is SignupFragment }
        activity.requireViewById<Button>(R.id.card_signup_email_button).performClick()
        // Waiting for each fragment type before the next click keeps requireViewById from finding
        // views that belong to the previous screen.
        Screens.waitUntil { Screens.current(activity) is SignupEmailFragment }
        return activity
    }

    private fun signUp(activity: HostActivity, email: String, acceptTerms: Boolean) {
        activity.requireViewById<EditText>(R.id.email_field).setText(email)
        activity.requireViewById<EditText>(R.id.password_field).setText("secret-pass")
        activity.requireViewById<Switch>(R.id.switch_accept_tos).isChecked = acceptTerms
        activity.requireViewById<Button>(R.id.signup_button).performClick()
        Screens.waitUntil { true }
    }

    private fun currentDestination(activity: HostActivity) =
        Screens.navHost(activity).navController.currentDestination?.id

    private fun storedToken(activity: HostActivity) =
        activity.getSharedPreferences("session", Context.MODE_PRIVATE).getString("token", null)
}
