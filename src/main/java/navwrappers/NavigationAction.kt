package navwrappers

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.obrezo.app.R

/** The login screen's routes ([screen] 2): the initial screen, the password reset and sign-up. */
class NavigationAction(private val navController: NavController, private val screen: Int) {

    /** Where a logged-in member lands; the onboarding screens leave the back stack. */
    fun toInitial() {
        navController.navigate(
            R.id.radioShowsFragment,
            null,
            NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
        )
    }

    fun toForgotPassword() {
        navController.navigate(R.id.requestResetPasswordFragment)
    }

    fun toSignUp() {
        navController.navigate(R.id.signupFragment)
    }
}
