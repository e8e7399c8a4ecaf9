/*
 * Lists the followed shows, and a second class routes their clicks to the fragment's view model.
 * The adapter diffs rows by show id, binds title and details, and forwards clicks to its two
 * lambdas. FollowedShowsListCallback serves as those lambdas, one instance per kind.
 */
package shows

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obrezo.app.R
import com.obrezo.app.ui.shows.FollowedShowsListFragment
import radioshows.Show

/** The followed shows: a row opens the show, its button unfollows it. */
class FollowedShowsAdapter(
    private val onShowClicked: (Show) -> Unit,
    private val onUnfollowClicked: (Show) -> Unit
) : ListAdapter<Show, FollowedShowsAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws if the row layout lacks any of these ids.
         */
        val title: TextView = view.requireViewById(R.id.followed_show_title)
        val details: TextView = view.requireViewById(R.id.followed_show_details)
        val unfollow: View = view.requireViewById(R.id.followed_show_unfollow)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_followed_show, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val show = getItem(position)
        holder.title.text = show.title
        // Drops null parts before joining. Artists "A" with channel "B" give "A · B", a missing
        // channel gives just "A", and both missing give an empty line.
        holder.details.text = listOfNotNull(show.artists, show.channel()?.name).joinToString(" · ")
        // Listeners are set again on every bind, so a recycled row acts on the show it now holds.
        holder.itemView.setOnClickListener { onShowClicked(show) }
        holder.unfollow.setOnClickListener { onUnfollowClicked(show) }
    }

    private object Diff : DiffUtil.ItemCallback<Show>() {
        override fun areItemsTheSame(oldItem: Show, newItem: Show) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Show, newItem: Show) = oldItem.id == newItem.id
    }
}

/** The followed shows list's callbacks, by [kind]: 0 a show's row, 1 its unfollow button. */
class FollowedShowsListCallback(private val fragment: FollowedShowsListFragment, private val kind: Int) : (Show) -> Unit {

    override fun invoke(show: Show) {
        // Any kind other than 0 unfollows.
        if (kind == 0) fragment.viewModel.onShowClicked(show) else fragment.viewModel.onUnfollowClicked(show)
    }
}
