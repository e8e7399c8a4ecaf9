/*
 * Adds a cancel action to a screen's app bar; picking it pops the current destination off the back
 * stack.
 */
package menu

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.obrezo.app.R

/** A screen's menu, by [kind]: 1 the add-email screen's cancel, which leaves the sign-in. */
class FragmentMenuProvider(private val fragment: Fragment, private val kind: Int) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // SHOW_AS_ACTION_ALWAYS keeps cancel on the bar rather than in the overflow menu.
        menu.add(Menu.NONE, R.id.menu_cancel, Menu.NONE, R.string.cancel).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returning false lets other menu providers handle items that are not cancel.
        if (menuItem.itemId != R.id.menu_cancel) return false
        fragment.findNavController().popBackStack()
        return true
    }
}
