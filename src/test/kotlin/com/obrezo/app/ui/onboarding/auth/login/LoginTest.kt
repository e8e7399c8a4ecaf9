/*
 * Exercises the email login screen. A valid member reaches the schedule with a token saved in the
 * session preferences. An empty email and then a wrong password each show their own field error
 * and leave no token behind. logIn fills both fields, clicks the button and passes once through
 * Screens.waitUntil; the checks after it poll for results that depend on the backend's answer.
 */
package com.obrezo.app.ui.onboarding.auth.login

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.obrezo.app.R
import host.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Test
    fun aMemberLogsInAndLandsOnTheSchedule() {
        val activity = Screens.launch()
        assertTrue(Screens.current(activity) is LoginFragment)
        assertEquals("Log in", activity.title)
        logIn(activity, "listener@example.com", "radio-2024")

        Screens.waitUntil { currentDestination(activity) == R.id.radioShowsFragment }
        assertNotNull(storedToken(activity))
    }

    @Test
    fun anEmptyFieldAndAWrongPasswordShowTheirErrors() {
        val activity = Screens.launch()
        logIn(activity, "", "radio-2024")
        // Asserted without further polling, so this message must already be shown when logIn
        // returns.
        assertEquals("Enter your email address.", shownText(activity, R.id.email_error_text_view))

        logIn(activity, "listener@example.com", "wrong")
        // The password error depends on the backend's reply, so the test polls for it. The same
        // attempt must also clear the earlier email error and hide the loading indicator.
        Screens.waitUntil { shownText(activity, R.id.password_error_text_view) != null }
        assertEquals("The password is not correct.", shownText(activity, R.id.password_error_text_view))
        assertNull("the email error is cleared", shownText(activity, R.id.email_error_text_view))
        assertFalse(activity.requireViewById<View>(R.id.loading_indicator).isShown)
        assertEquals(R.id.loginFragment, currentDestination(activity))
        assertNull(storedToken(activity))
    }

    private fun logIn(activity: HostActivity, email: String, password: String) {
        activity.requireViewById<EditText>(R.id.email_field).setText(email)
        activity.requireViewById<EditText>(R.id.password_field).setText(password)
        activity.requireViewById<Button>(R.id.login_button).performClick()
        // An always-true condition makes this a single pass through Screens.waitUntil rather than
        // a wait for any particular state.
        Screens.waitUntil { true }
    }

    /**
     * Returns null when the view is not shown, so a hidden error view and an absent message read
     * the same way.
     */
    private fun shownText(activity: HostActivity, id: Int): String? =
        activity.requireViewById<TextView>(id).takeIf { it.isShown }?.text?.toString()

    private fun currentDestination(activity: HostActivity) =
        Screens.navHost(activity).navController.currentDestination?.id

    private fun storedToken(activity: HostActivity) =
        activity.getSharedPreferences("session", Context.MODE_PRIVATE).getString("token", null)
}
