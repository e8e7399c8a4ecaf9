package navigation

import android.content.Intent
import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.obrezo.app.R

/** The sign-up screens' routes, by [screen]: 8 the sign-up methods, 7 sign-up with email. */
class NavRouter(private val navController: NavController, private val screen: Int) {

    fun toEmailSignup() {
        navController.navigate(R.id.signupEmailFragment)
    }

    /** Back to the login screen, leaving the sign-up screens. */
    fun toLogin() {
        navController.popBackStack(R.id.loginFragment, false)
    }

    fun toInitial() {
        navController.toInitialScreen()
    }

    fun openUrl(url: String) {
        navController.context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

/** Where a logged-in member lands; the onboarding screens leave the back stack. */
fun NavController.toInitialScreen() {
    navigate(R.id.radioShowsFragment, null, NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build())
}
