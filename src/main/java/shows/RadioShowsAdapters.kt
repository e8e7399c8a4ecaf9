package shows

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obrezo.app.R
import jh.ShowEvent
import viewmodel.EventRow

/** The schedule's first row: its heading. */
class RadioShowsHeaderAdapter(private val alwaysCollapsed: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_shows_header, parent, false)
        ) {}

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
) : ListAdapter<EventRow, RadioShowEventsAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.requireViewById(R.id.event_title)
        val details: TextView = view.requireViewById(R.id.event_details)
        val play: TextView = view.requireViewById(R.id.event_play)
        val actions: View = view.requireViewById(R.id.event_actions)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_show_event, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = getItem(position)
        val event = row.event
        val context = holder.itemView.context
        holder.title.text = event.show.title
        holder.details.text = context.getString(
            if (row.followed) R.string.event_details_followed else R.string.event_details,
            event.start.toString("HH:mm"), event.end.toString("HH:mm"), event.show.channel()?.name.orEmpty()
        )
        holder.play.setText(if (row.playing) R.string.playing else R.string.play)
        holder.itemView.setOnClickListener { onEventClicked(event) }
        holder.play.setOnClickListener { onPlayClicked(event) }
        holder.actions.setOnClickListener { onActionsClicked(event) }
    }

    private object Diff : DiffUtil.ItemCallback<EventRow>() {
        override fun areItemsTheSame(oldItem: EventRow, newItem: EventRow) = oldItem.event.id == newItem.event.id
        override fun areContentsTheSame(oldItem: EventRow, newItem: EventRow) = oldItem == newItem
    }
}
