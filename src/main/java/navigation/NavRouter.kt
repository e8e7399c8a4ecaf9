/*
 * Holds the sign-up screens' routes and two NavController extensions shared with the login screen:
 * toInitialScreen clears onboarding off the back stack, and afterSocialSignIn picks the next
 * screen from the backend's social login result.
 */
package navigation

import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import authmodel.SignInUser
import androidx.navigation.NavOptions
import com.obrezo.app.R
import com.obrezo.app.ui.onboarding.auth.social.SocialLoginInfoParcelable
import remote.SocialLoginResult

/** The sign-up screens' routes, by [screen]: 8 the sign-up methods, 7 sign-up with email. */
class NavRouter(private val navController: NavController, private val screen: Int) {

    fun toEmailSignup() {
        navController.navigate(R.id.signupEmailFragment)
    }

    /** Back to the login screen, leaving the sign-up screens. */
    fun toLogin() {
        // Nothing happens when the login screen is not on the back stack.
        navController.popBackStack(R.id.loginFragment, false)
    }

    fun toInitial() {
        navController.toInitialScreen()
    }

    fun afterSocialSignIn(user: SignInUser, result: SocialLoginResult) {
        navController.afterSocialSignIn(user, result)
    }

    fun openUrl(url: String) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from the NavController's context, which
        // need not be an Activity.
        navController.context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

/** Where a logged-in member lands; the onboarding screens leave the back stack. */
fun NavController.toInitialScreen() {
    // Popping up to nav_graph inclusively empties the back stack, so Back from the shows cannot
    // return to login or sign-up.
    navigate(R.id.radioShowsFragment, null, NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build())
}

/** A social sign-in is in, or goes on to add an email or to confirm the existing account's password. */
fun NavController.afterSocialSignIn(user: SignInUser, result: SocialLoginResult) {
    // NeedsEmail passes the provider, token and name as plain strings for AddEmailFragmentArgs;
    // NeedsPassword packs them with the email into one parcelable under loginInfo.
    when (result) {
        is SocialLoginResult.LoggedIn -> toInitialScreen()
        is SocialLoginResult.NeedsEmail -> navigate(
            R.id.addEmailFragment,
            bundleOf("identityProvider" to user.provider, "userToken" to user.token, "displayName" to result.displayName)
        )
        is SocialLoginResult.NeedsPassword -> navigate(
            R.id.confirmPasswordFragment,
            bundleOf("loginInfo" to SocialLoginInfoParcelable(result.email, user.provider, user.token, result.displayName))
        )
    }
}
