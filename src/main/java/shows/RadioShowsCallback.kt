/*
 * Serves every schedule-screen callback from one function class, with kind choosing the branch.
 * Values are cast to the branch's type, and an unlisted kind does nothing. The actions branch
 * opens a dialog through showEventActions, and kind 6 renders a RadioShowsUiState into the
 * fragment's binding and event list.
 */
package shows

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.obrezo.app.R
import com.obrezo.app.ui.shows.RadioShowsFragment
import radioshows.ShowEvent
import org.joda.time.LocalDateTime
import viewmodel.Feedback
import viewmodel.showFeedback
import viewmodel.RadioShowsUiState

/**
 * The schedule screen's callbacks, by [kind]: 0 a feedback message, 1 an event's row (its show's
 * details), 2 its play button, 3 its actions button, 4 a date picked, 5 a link to open, 6 the state.
 */
class RadioShowsCallback(private val fragment: RadioShowsFragment, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val viewModel = fragment.viewModel
        when (kind) {
            0 -> fragment.showFeedback(value as Feedback)
            1 -> viewModel.onEventClicked(value as ShowEvent)
            2 -> viewModel.onPlayClicked(value as ShowEvent)
            3 -> showActions(value as ShowEvent)
            4 -> viewModel.onDateSelected(value as LocalDateTime)
            5 -> fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(value as String)))
            6 -> render(value as RadioShowsUiState)
        }
    }

    /** The event's actions: follow or unfollow, reminder, calendar, share and its link. */
    private fun showActions(event: ShowEvent) {
        val viewModel = fragment.viewModel
        // Finds the row holding this very event instance, not an equal one. With no state or no
        // such row, the menu offers Follow.
        val followed = viewModel.uiState.value?.rows?.firstOrNull { it.event === event }?.followed == true
        // The order here is the dialog's item order, and the picked index runs the matching
        // function with the event.
        val actions = listOf<Pair<Int, (ShowEvent) -> Unit>>(
            (if (followed) R.string.unfollow_show else R.string.follow_show) to viewModel::onFollowClicked,
            R.string.set_reminder to viewModel::onReminderClicked,
            R.string.add_to_calendar to viewModel::onAddToCalendarClicked,
            R.string.share to viewModel::onShareClicked,
            R.string.open_link to viewModel::onOpenLinkClicked
        )
        fragment.showEventActions(event, actions)
    }

    private fun render(state: RadioShowsUiState) {
        val binding = fragment.binding
        // While loading, both the list and the empty layout stay hidden. Once the state is LOADED
        // or UNABLE_TO_LOAD, rows show the list and no rows show the empty layout. For example,
        // UNABLE_TO_LOAD with 0 rows shows the empty layout with the unable-to-load text.
        val loaded = state.loadState != schedule.LoadState.LOADING
        binding.datePagerView.setDates(state.dates)
        binding.datePagerView.setSelectedDate(state.selectedDate)
        binding.datePagerView.visibility = if (state.dates.isEmpty()) View.GONE else View.VISIBLE
        binding.upcomingShowsListView.visibility = if (loaded && state.rows.isNotEmpty()) View.VISIBLE else View.GONE
        binding.emptyRelativeLayout.visibility = if (loaded && state.rows.isEmpty()) View.VISIBLE else View.GONE
        binding.emptyText.setText(
            if (state.loadState == schedule.LoadState.UNABLE_TO_LOAD) R.string.schedule_unable_to_load else R.string.schedule_empty
        )
        // The rows are submitted last, and the ListAdapter diffs them against the previous rows.
        fragment.eventListAdapter.submitList(state.rows)
    }
}

/** A dialog of an event's actions: each item's text, and what it does with the event. */
fun Fragment.showEventActions(event: ShowEvent, actions: List<Pair<Int, (ShowEvent) -> Unit>>) {
    // The dialog is titled with the show's title. Tapping an item runs actions[which] with the
    // event, and the dialog then closes.
    AlertDialog.Builder(requireContext())
        .setTitle(event.show.title)
        .setItems(actions.map { getString(it.first) }.toTypedArray()) { _, which -> actions[which].second(event) }
        .show()
}
