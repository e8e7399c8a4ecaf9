/*
 * Covers the social sign-in buttons on the login and signup screens; Screens.answerSignIn supplies
 * the provider's reply as an email and a display name, or as a cancellation. A known social member
 * lands on the schedule with a saved token. A Google email that already belongs to a password
 * member goes to password confirmation, and a Facebook reply without an email goes to the
 * add-email screen. A cancel restores the button, and an email already tied to Google is refused
 * for Facebook. Navigation arguments are read from the current back-stack entry to check what each
 * next screen receives.
 */
package com.obrezo.app.ui.onboarding.auth.login

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.obrezo.app.R
import com.obrezo.app.ui.onboarding.auth.signup.SignupFragment
import com.obrezo.app.ui.onboarding.auth.social.SocialLoginInfoParcelable
import host.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInToken
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class SocialSignInTest {

    @Test
    fun googleLogsInAKnownSocialMember() {
        val activity = Screens.launch()
        click(activity, R.id.button_google)
        Screens.answerSignIn(activity, "fan@example.com")

        Screens.waitUntil { destination(activity) == R.id.radioShowsFragment }
        assertNotNull(storedToken(activity))
    }

    @Test
    fun googleWithAPasswordMembersEmailAsksForThatPassword() {
        val activity = Screens.launch()
        click(activity, R.id.button_google)
        Screens.answerSignIn(activity, "listener@example.com", "Ana")

        Screens.waitUntil { destination(activity) == R.id.confirmPasswordFragment }
        // The login info arrives as a parcelable argument. Its token, decoded with StandInToken,
        // must carry the same email as the provider's reply. No session token is stored, because
        // the member is not logged in yet.
        val info = arguments(activity).getParcelable("loginInfo", SocialLoginInfoParcelable::class.java)!!
        assertEquals("listener@example.com", info.email)
        assertEquals("google.com", info.provider)
        assertEquals("listener@example.com", StandInToken.decode(info.token).email)
        assertNull(storedToken(activity))
    }

    @Test
    fun facebookSignUpWithoutAnEmailAsksForOne() {
        val activity = Screens.launch()
        click(activity, R.id.register_button)
        Screens.waitUntil { Screens.current(activity) is SignupFragment }
        activity.requireViewById<CheckBox>(R.id.input_terms_to_s).isChecked = true
        click(activity, R.id.signup_facebook_button)
        Screens.answerSignIn(activity, "", "No Mail")

        Screens.waitUntil { destination(activity) == R.id.addEmailFragment }
        // The add-email screen receives the provider, the display name and a token whose decoded
        // name matches that display name.
        assertEquals("facebook.com", arguments(activity).getString("identityProvider"))
        assertEquals("No Mail", arguments(activity).getString("displayName"))
        assertEquals("No Mail", StandInToken.decode(arguments(activity).getString("userToken")!!).name)
    }

    @Test
    fun aCancelledSignInStaysOnTheLoginScreenWithTheSpinnerGone() {
        val activity = Screens.launch()
        click(activity, R.id.button_google)
        // While the sign-in is pending, the Google button is dimmed to 0.2 alpha; waiting for 1f
        // after the cancel shows that the screen restored it.
        assertEquals(0.2f, activity.requireViewById<View>(R.id.button_google).alpha)
        Screens.answerSignIn(activity, "", cancel = true)
        Screens.waitUntil { activity.requireViewById<View>(R.id.button_google).alpha == 1f }

        assertFalse(activity.requireViewById<View>(R.id.google_loading_indicator).isShown)
        assertEquals(R.id.loginFragment, destination(activity))
    }

    @Test
    fun facebookWithAnEmailThatSignsInWithGoogleIsFlaggedAsACollision() {
        // The nanoTime suffix makes the address unique to each run, so an account left by another
        // test cannot change the outcome.
        val email = "both-${System.nanoTime()}@example.com"
        // Signs in with Google directly through FirebaseAuth, so the address is already linked to
        // Google when the Facebook reply arrives. The task returned by this call is not awaited
        // here.
        FirebaseAuth.getInstance().signInWithCredential(
            GoogleAuthProvider.getCredential(StandInToken("google.com", "google:$email", email, "").encode(), null)
        )
        val activity = Screens.launch()
        click(activity, R.id.button_facebook)
        Screens.answerSignIn(activity, email)

        val error = activity.requireViewById<TextView>(R.id.error_message_text_view)
        Screens.waitUntil { error.isShown }
        assertEquals("This email address already signs in with another network. Log in with that one.", error.text.toString())
        assertEquals(R.id.loginFragment, destination(activity))
    }

    private fun click(activity: HostActivity, id: Int) {
        activity.requireViewById<Button>(id).performClick()
        // A single pass through Screens.waitUntil after the click, with no condition to wait for.
        Screens.waitUntil { true }
    }

    private fun destination(activity: HostActivity) = Screens.navHost(activity).navController.currentDestination?.id

    /**
     * Either !! throws when there is no back-stack entry or the entry has no arguments, which
     * fails the test at that point.
     */
    private fun arguments(activity: HostActivity) =
        Screens.navHost(activity).navController.currentBackStackEntry!!.arguments!!

    private fun storedToken(activity: HostActivity) =
        activity.getSharedPreferences("session", Context.MODE_PRIVATE).getString("token", null)
}
