/*
 * Applies each followed-shows state to the screen: the shows go to the fragment's adapter, and
 * either the list or its empty view is shown.
 */
package callbacks

import android.view.View
import com.obrezo.app.ui.shows.FollowedShowsListFragment
import databinding.FragmentFollowedShowsListBinding
import schedule.LoadState
import viewmodel.FollowedShowsUiState

/** Renders a screen's state into its binding, by [kind]: 12 the followed shows, or their empty view. */
class FragmentBindingCallback(
    private val kind: Int,
    private val fragment: FollowedShowsListFragment,
    private val binding: FragmentFollowedShowsListBinding
) : (FollowedShowsUiState) -> Unit {

    override fun invoke(state: FollowedShowsUiState) {
        fragment.adapter.submitList(state.shows)
        // The state counts as empty only when loading has ended with no shows, so while loading
        // the list stays visible and the empty view stays hidden.
        val empty = state.loadState != LoadState.LOADING && state.shows.isEmpty()
        binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        binding.followedShowsEmptyView.root.visibility = if (empty) View.VISIBLE else View.GONE
    }
}
