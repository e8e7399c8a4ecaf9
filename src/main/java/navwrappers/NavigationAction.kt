/*
 * Routes the login screen; entering the app and the social sign-in's follow-up go through the
 * shared NavController extensions, so login and sign-up land the same way.
 */
package navwrappers

import androidx.navigation.NavController
import com.obrezo.app.R
import authmodel.SignInUser
import navigation.afterSocialSignIn
import navigation.toInitialScreen
import remote.SocialLoginResult

/**
 * The login screen's routes ([screen] 2): the initial screen, the password reset, sign-up and the
 * social sign-in's next screen.
 */
class NavigationAction(private val navController: NavController, private val screen: Int) {

    fun toInitial() {
        navController.toInitialScreen()
    }

    fun afterSocialSignIn(user: SignInUser, result: SocialLoginResult) {
        navController.afterSocialSignIn(user, result)
    }

    fun toForgotPassword() {
        // Both forward routes push onto the back stack, so Back returns to login.
        navController.navigate(R.id.requestResetPasswordFragment)
    }

    fun toSignUp() {
        navController.navigate(R.id.signupFragment)
    }
}
