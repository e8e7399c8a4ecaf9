/*
 * Completes the two social sign-ins that need one more step; their screens are Compose, so the
 * tests drive their view models instead of views. A Facebook reply without an email lands on the
 * add-email screen, whose view model takes a unique address and continues to the schedule. A
 * Google reply that carries a password member's email lands on password confirmation. The right
 * password links the sign-in and logs the member in. A wrong password sets the view model's error
 * and keeps the member on that screen with no stored token.
 */
package com.obrezo.app.ui.onboarding.auth.social

import android.content.Context
import android.widget.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.obrezo.app.R
import host.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import socialauth.AddEmailViewModel
import socialauth.ConfirmPasswordViewModel
import testing.Screens

@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class SocialFinishTest {

    @Test
    fun aNewFacebookMemberAddsAnEmailAndIsLoggedIn() {
        // An empty email makes the provider reply lack an address, and the time-unique name keeps
        // the reply apart from a member left by another run.
        val activity = signInWith(R.id.button_facebook, "", "Sam ${System.nanoTime()}")
        Screens.waitUntil { Screens.current(activity) is AddEmailFragment }
        assertEquals("Finish signing in", activity.title)
        // The screen's root is a ComposeView, so the test works through the view model rather than
        // looking up widgets by id.
        assertTrue(Screens.current(activity).view is ComposeView)
        // ViewModelProvider on the current fragment returns the instance the screen already holds,
        // so these calls change the screen's own state.
        val viewModel = ViewModelProvider(Screens.current(activity))[AddEmailViewModel::class.java]
        viewModel.updateEmail("sam-${System.nanoTime()}@example.com")
        viewModel.onContinueClicked()

        Screens.waitUntil { destination(activity) == R.id.radioShowsFragment }
        assertNotNull(storedToken(activity))
    }

    @Test
    fun aMemberConfirmsThePasswordAndTheGoogleSignInIsLinked() {
        val (viewModel, activity) = openConfirmPassword()
        viewModel.updatePassword("radio-2024")
        viewModel.onConfirmClicked()

        Screens.waitUntil { destination(activity) == R.id.radioShowsFragment }
        assertNotNull(storedToken(activity))
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndStays() {
        val (viewModel, activity) = openConfirmPassword()
        viewModel.updatePassword("not-it")
        viewModel.onConfirmClicked()

        // The error is set after an asynchronous check, so the test polls the view model's
        // property before asserting on its text.
        Screens.waitUntil { viewModel.error != null }
        assertEquals("The password is not correct.", viewModel.error)
        assertEquals(R.id.confirmPasswordFragment, destination(activity))
        assertNull(storedToken(activity))
    }

    /** A Google sign-in with the seeded password member's email asks for that password. */
    private fun openConfirmPassword(): Pair<ConfirmPasswordViewModel, HostActivity> {
        val activity = signInWith(R.id.button_google, "listener@example.com", "Ana ${System.nanoTime()}")
        Screens.waitUntil { Screens.current(activity) is ConfirmPasswordFragment }
        val viewModel = ViewModelProvider(Screens.current(activity))[ConfirmPasswordViewModel::class.java]
        // Confirms that the login info handed to the screen kept the email from the provider's
        // reply.
        assertEquals("listener@example.com", viewModel.loginInfo.email)
        return viewModel to activity
    }

    private fun signInWith(button: Int, email: String, name: String): HostActivity {
        val activity = Screens.launch()
        activity.requireViewById<Button>(button).performClick()
        Screens.waitUntil { true }
        Screens.answerSignIn(activity, email, name)
        return activity
    }

    private fun destination(activity: HostActivity) = Screens.navHost(activity).navController.currentDestination?.id

    private fun storedToken(activity: HostActivity) =
        activity.getSharedPreferences("session", Context.MODE_PRIVATE).getString("token", null)
}
