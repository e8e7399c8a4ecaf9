/*
 * Routes one auth screen's finish or back action, with screen choosing where finishing leads.
 */
package navigation

import android.content.Intent
import androidx.navigation.NavController
import com.obrezo.app.R

/**
 * The routes of one screen, chosen by [screen]: 0 add email and 1 confirm password (both lead in),
 * 4 the reset request, 5 its confirmation.
 */
class NavigationHandler(private val navController: NavController, private val screen: Int) {

    /** The screen's job is done: go where it leads. */
    fun next() {
        // Screens 0 and 1 enter the app, 4 opens the reset confirmation, and any other, such as 5,
        // just goes back.
        when (screen) {
            0, 1 -> navController.toInitialScreen()
            4 -> navController.navigate(R.id.resetPasswordConfirmationFragment)
            else -> back()
        }
    }

    fun back() {
        navController.popBackStack()
    }

    fun startActivity(intent: Intent) {
        navController.context.startActivity(intent)
    }
}
