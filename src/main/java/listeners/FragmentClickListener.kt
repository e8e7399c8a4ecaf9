/*
 * Sends a tap to the schedule screen, reusing the copy already on the back stack when there is
 * one.
 */
package listeners

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.obrezo.app.R

/** A screen's button, by [kind]: 8 the followed shows' empty view, which goes to the schedule to find shows. */
class FragmentClickListener(private val fragment: Fragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val navController = fragment.findNavController()
        // popBackStack returns false when the schedule is absent from the back stack, and only
        // then is a new copy pushed.
        if (!navController.popBackStack(R.id.radioShowsFragment, false)) navController.navigate(R.id.radioShowsFragment)
    }
}
