package navwrappers

import androidx.navigation.NavController
import com.obrezo.app.R
import navigation.toInitialScreen

/** The login screen's routes ([screen] 2): the initial screen, the password reset and sign-up. */
class NavigationAction(private val navController: NavController, private val screen: Int) {

    fun toInitial() {
        navController.toInitialScreen()
    }

    fun toForgotPassword() {
        navController.navigate(R.id.requestResetPasswordFragment)
    }

    fun toSignUp() {
        navController.navigate(R.id.signupFragment)
    }
}
