/*
 * The schedule list's pieces: a one-row heading adapter, a ListAdapter of the day's event rows,
 * and bindEventRow, which fills an event row's views and is shared with the show screen. The
 * events adapter diffs rows off the main thread by event id and row equality. It binds each row
 * through bindEventRow with the show title and adds the row click itself.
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
import radioshows.ShowEvent
import viewmodel.EventRow

/** The schedule's first row: its heading. */
class RadioShowsHeaderAdapter(private val alwaysCollapsed: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_shows_header, parent, false)
        ) {}

    /**
     * The row's root view must be a TextView, or the cast throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Two-pane layouts keep the heading to one short line.
        (holder.itemView as TextView).setText(if (alwaysCollapsed) R.string.upcoming_shows else R.string.upcoming_shows_long)
    }
}

/** The day's events: a row opens the show, its buttons play the channel or offer the actions. */
class RadioShowEventsAdapter(
    private val onEventClicked: (ShowEvent) -> Unit,
    private val onPlayClicked: (ShowEvent) -> Unit,
    private val onActionsClicked: (ShowEvent) -> Unit
) : ListAdapter<EventRow, RecyclerView.ViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_show_event, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = getItem(position)
        // Passing the show title makes these rows read by show, unlike the show screen, which
        // titles them by day.
        bindEventRow(holder.itemView, row, row.event.show.title, onPlayClicked, onActionsClicked)
        holder.itemView.setOnClickListener { onEventClicked(row.event) }
    }

    private object Diff : DiffUtil.ItemCallback<EventRow>() {
        override fun areItemsTheSame(oldItem: EventRow, newItem: EventRow) = oldItem.event.id == newItem.event.id
        /**
         * Whole rows are compared with equals, so a row rebinds whenever its equals reports a
         * change.
         */
        override fun areContentsTheSame(oldItem: EventRow, newItem: EventRow) = oldItem == newItem
    }
}

/** Shows an event in an item_show_event row under [title]: its times and channel, its play and actions buttons. */
fun bindEventRow(view: View, row: EventRow, title: String?, onPlay: (ShowEvent) -> Unit, onActions: (ShowEvent) -> Unit) {
    val event = row.event
    view.requireViewById<TextView>(R.id.event_title).text = title
    // Followed events use the followed variant of the details string. Times print in 24-hour HH:mm
    // form, for example 21:00 and 23:00, and a show without a channel leaves the channel name
    // empty.
    view.requireViewById<TextView>(R.id.event_details).text = view.context.getString(
        if (row.followed) R.string.event_details_followed else R.string.event_details,
        event.start.toString("HH:mm"), event.end.toString("HH:mm"), event.show.channel()?.name.orEmpty()
    )
    view.requireViewById<TextView>(R.id.event_play).apply {
        setText(if (row.playing) R.string.playing else R.string.play)
        // Listeners are set again on each bind, so a recycled row acts on its current event.
        setOnClickListener { onPlay(event) }
    }
    view.requireViewById<View>(R.id.event_actions).setOnClickListener { onActions(event) }
}
