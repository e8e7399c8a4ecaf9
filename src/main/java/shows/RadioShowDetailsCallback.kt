/*
 * One function class serves every show-screen callback, and the constructor's kind chooses the
 * branch on each call. The value is cast to the type that branch expects, so a wrong type throws
 * ClassCastException. Login, follow and share ignore the value, and an unlisted kind does nothing.
 */
package shows

import com.obrezo.app.ui.shows.RadioShowDetailsFragment
import episodes.Episode
import viewmodel.Feedback
import viewmodel.showFeedback
import viewmodel.ShowContentState
import viewmodel.ShowHeaderState

/**
 * The show screen's callbacks, by [kind]: 0 a feedback message, 1 the login it needs, 2 follow,
 * 3 share, 4 an episode's play button, 5 the header's state, 6 the content's state.
 */
class RadioShowDetailsCallback(private val fragment: RadioShowDetailsFragment, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val viewModel = fragment.viewModel
        when (kind) {
            0 -> fragment.showFeedback(value as Feedback)
            1 -> viewModel.navigator.toLogin()
            2 -> viewModel.onFollowClicked()
            3 -> viewModel.onShareClicked()
            4 -> viewModel.onEpisodePlayClicked(value as Episode)
            5 -> fragment.headerAdapter.submit(value as ShowHeaderState)
            6 -> fragment.contentAdapter.submit(value as ShowContentState)
        }
    }
}
