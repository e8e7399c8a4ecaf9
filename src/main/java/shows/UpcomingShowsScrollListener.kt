/*
 * On every scroll, collapses the date pager while the list can still scroll up, and expands it
 * once the list is back at its top.
 */
package shows

import androidx.recyclerview.widget.RecyclerView
import com.obrezo.app.ui.shows.RadioShowsFragment
import databinding.FragmentRadioShowsBinding

/** Collapses the date pager to the picked day while the list is scrolled away from its top. */
class UpcomingShowsScrollListener(
    private val binding: FragmentRadioShowsBinding,
    private val fragment: RadioShowsFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Skipped when the fragment has no view, since the binding's views are then not on screen.
        if (fragment.view != null) binding.datePagerView.setCollapsed(recyclerView.canScrollVertically(-1))
    }
}
