/*
 * Two adapters for the show screen. The header binds a single row from the latest ShowHeaderState,
 * and the content lists the state's event rows followed by its episode rows. Both keep only the
 * last submitted state and read it at bind time. The content adapter rebinds everything on each
 * submit and draws event rows with bindEventRow, which it shares with the schedule.
 */
package shows

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obrezo.app.R
import episodes.Episode
import episodes.EpisodeStatus
import radioshows.ShowEvent
import viewmodel.ShowContentState
import viewmodel.ShowHeaderState

/** The show's header: title, artists and channel, with follow and share. */
class RadioShowHeaderAdapter(
    private val onFollow: (Any?) -> Unit,
    private val onShare: (Any?) -> Unit,
    private val onChannel: (Any?) -> Unit,
    private val onTitle: (Any?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until the first submit. Until then the row binds with no text, and the follow and share
     * buttons are disabled.
     */
    private var state: ShowHeaderState? = null

    fun submit(newState: ShowHeaderState) {
        state = newState
        // With a payload the header binds again in place, rather than through a change animation.
        notifyItemChanged(0, newState)
    }

    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_show_header, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // Read once, so every view in the row binds from the same state.
        val state = state
        val show = state?.show
        view.requireViewById<TextView>(R.id.show_title).apply {
            text = state?.title
            setOnClickListener { onTitle(show) }
        }
        view.requireViewById<TextView>(R.id.show_artists).text = show?.artists
        view.requireViewById<TextView>(R.id.show_channel).apply {
            // With no channel the text is null and nothing shows; otherwise the channel name fills
            // the listen_live_on string.
            text = show?.channel()?.name?.let { context.getString(R.string.listen_live_on, it) }
            setOnClickListener { onChannel(show) }
        }
        view.requireViewById<Button>(R.id.show_follow).apply {
            // Only a true followed flag shows Unfollow; false or no state shows Follow.
            setText(if (state?.followed == true) R.string.unfollow_show else R.string.follow_show)
            // With no show loaded the button stays disabled, so a click cannot pass a null show.
            isEnabled = show != null
            setOnClickListener { onFollow(show) }
        }
        view.requireViewById<Button>(R.id.show_share).apply {
            isEnabled = show != null
            setOnClickListener { onShare(show) }
        }
    }
}

/** The show's upcoming events, then its past episodes. */
class RadioShowContentAdapter(
    private val onEpisodePlay: (Episode) -> Unit,
    private val onEventPlay: (ShowEvent) -> Unit,
    private val onEventActions: (ShowEvent) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty and loading, so the list has no rows before the first submit.
     */
    private var state = ShowContentState(emptyList(), emptyList(), schedule.LoadState.LOADING)

    fun submit(newState: ShowContentState) {
        state = newState
        notifyDataSetChanged()
    }

    /**
     * Events come first, then episodes. With 2 events and 3 episodes there are 5 rows, and
     * position 3 binds episodes[1].
     */
    override fun getItemCount() = state.events.size + state.episodes.size

    /**
     * The view type is the row's layout resource, which onCreateViewHolder inflates directly.
     */
    override fun getItemViewType(position: Int) = if (position < state.events.size) R.layout.item_show_event else R.layout.item_episode

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val context = view.context
        if (position < state.events.size) {
            val row = state.events[position]
            // Upcoming event rows here are titled by their start day, which the Joda pattern
            // formats as weekday, day of month and short month name.
            bindEventRow(view, row, row.event.start.toString("EEE d MMM"), onEventPlay, onEventActions)
        } else {
            val row = state.episodes[position - state.events.size]
            view.requireViewById<TextView>(R.id.episode_title).text = row.episode.title
            view.requireViewById<TextView>(R.id.episode_details).text = context.getString(
                R.string.episode_details, row.episode.artist.orEmpty(), context.getString(statusText(row.status)), row.progressPercent
            )
            view.requireViewById<TextView>(R.id.episode_play).apply {
                setText(if (row.status == EpisodeStatus.PLAYING) R.string.playing else R.string.play)
                setOnClickListener { onEpisodePlay(row.episode) }
            }
        }
    }

    /**
     * The when covers every enum value as an expression, so a new status fails to compile until it
     * is given a string.
     */
    private fun statusText(status: EpisodeStatus) = when (status) {
        EpisodeStatus.NEW -> R.string.episode_new
        EpisodeStatus.AVAILABLE -> R.string.episode_available
        EpisodeStatus.PLAYED -> R.string.episode_played
        EpisodeStatus.PLAYING -> R.string.playing
    }
}
