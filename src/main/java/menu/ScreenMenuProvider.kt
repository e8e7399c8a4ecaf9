/*
 * Gives the shows screens one menu item that switches between the schedule and the followed shows,
 * and carries out the switch when it is picked.
 */
package menu

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.obrezo.app.R

/**
 * The shows screens' menu, by [kind]: the schedule (6) offers the followed shows, the followed
 * shows (2) the schedule.
 */
class ScreenMenuProvider(private val fragment: Fragment, private val kind: Int) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Only kind 2 gets the schedule item; any other kind, 6 or not, gets the followed shows.
        if (kind == 2) {
            menu.add(Menu.NONE, R.id.menu_schedule, Menu.NONE, R.string.schedule)
        } else {
            menu.add(Menu.NONE, R.id.menu_followed_shows, Menu.NONE, R.string.followed_shows)
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val navController = fragment.findNavController()
        when (menuItem.itemId) {
            R.id.menu_followed_shows -> navController.navigate(R.id.followedShowsListFragment)
            // The schedule is reused from the back stack when present, so repeated switching does
            // not pile up copies; the followed shows list is pushed each time.
            R.id.menu_schedule -> if (!navController.popBackStack(R.id.radioShowsFragment, false)) {
                navController.navigate(R.id.radioShowsFragment)
            }
            else -> return false
        }
        return true
    }
}
