/*
 * Closes a dialog by popping it off the back stack, back to the screen beneath.
 */
package navwrappers

import androidx.navigation.NavController

/** A dialog's route, by [screen]: 0 the content-locked dialog, which closes back to its screen. */
class NavControllerNavigator(private val navController: NavController, private val screen: Int) {

    fun close() {
        navController.popBackStack()
    }
}
