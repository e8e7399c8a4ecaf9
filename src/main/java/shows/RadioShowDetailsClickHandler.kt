/*
 * Handles the show screen's clicks, with kind choosing the branch. The value is cast to an event
 * only where one is needed, so a click that passes anything else throws ClassCastException.
 */
package shows

import android.content.Intent
import android.net.Uri
import com.obrezo.app.R
import com.obrezo.app.ui.shows.RadioShowDetailsFragment
import radioshows.ShowEvent

/**
 * The show screen's clicks, by [kind]: 0 the channel (plays it live), 1 the title (opens the
 * show's page), 2 an event's play button, 3 an event's actions.
 */
class RadioShowDetailsClickHandler(private val fragment: RadioShowDetailsFragment, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val viewModel = fragment.viewModel
        when (kind) {
            0 -> viewModel.onChannelClicked()
            // Builds the show's web page from the current header state's slug; with no show or no
            // slug loaded, nothing opens.
            1 -> viewModel.headerState.value?.show?.slug?.let {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.obrezo.com/shows/$it")))
            }
            2 -> viewModel.onEventPlayClicked(value as ShowEvent)
            3 -> showActions(value as ShowEvent)
        }
    }

    /** An upcoming event's actions, as on the schedule; following is the header's. */
    private fun showActions(event: ShowEvent) {
        val viewModel = fragment.viewModel
        // The list order is the dialog's item order, and the picked index runs that pair's
        // function with the event.
        val actions = listOf<Pair<Int, (ShowEvent) -> Unit>>(
            R.string.set_reminder to viewModel::onReminderClicked,
            R.string.add_to_calendar to viewModel::onAddToCalendarClicked,
            R.string.share to viewModel::onShareEventClicked,
            R.string.open_link to { fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.link))) }
        )
        fragment.showEventActions(event, actions)
    }
}
