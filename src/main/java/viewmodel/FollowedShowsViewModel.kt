/*
 * Shows the followed shows. On the first attach it observes the followed list and also loads it
 * once, publishing a state that pairs the current list with the load state. Unfollowing goes
 * through the use case; the list on screen changes only when the observed source emits.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import radioshows.Show
import kotlinx.coroutines.launch
import navigation.ScreenNavigator
import schedule.LoadState
import usecase.FollowShowUseCase
import usecase.FollowedShowsUseCase
import usecase.UnfollowShowUseCase
import outcome.Failure

data class FollowedShowsUiState(val shows: List<Show>, val loadState: LoadState)

/** The shows the member follows, kept current as follows change. */
class FollowedShowsViewModel : ShowsBaseViewModel() {

    /**
     * The same use case type twice, one for loading and one for observing.
     */
    lateinit var loadFollowedShowsUseCase: FollowedShowsUseCase
    lateinit var observeFollowedShowsUseCase: FollowedShowsUseCase
    lateinit var followShowUseCase: FollowShowUseCase
    lateinit var unfollowShowUseCase: UnfollowShowUseCase

    /**
     * Kept apart from the list so every publish carries it; LOADING until the first load ends.
     */
    private var loadState = LoadState.LOADING

    private val state = MediatorLiveData<FollowedShowsUiState>()
    val uiState: LiveData<FollowedShowsUiState> = state

    /** The screen is shown: the followed shows load, then follow as they change. */
    override fun attachNavigator(navigator: ScreenNavigator) {
        super.attachNavigator(navigator)
        // Later attaches, such as after the view is recreated, keep the sources and state already
        // set up.
        if (state.value != null) return
        val followed = observeFollowedShowsUseCase.observe()
        state.addSource(followed) { publish(it) }
        viewModelScope.launch {
            val outcome = loadFollowedShowsUseCase.load()
            // A failed load marks the screen unable to load and shows the error.
            loadState = if (outcome is Failure) LoadState.UNABLE_TO_LOAD else LoadState.LOADED
            if (outcome is Failure) showError(outcome.exception)
            // Publishing after the load pushes the new load state even if the list never emitted;
            // an unset list publishes as empty.
            publish(followed.value.orEmpty())
        }
    }

    fun onShowClicked(show: Show) {
        navigator.toShowDetails(show)
    }

    fun onUnfollowClicked(show: Show) {
        viewModelScope.launch {
            try {
                unfollowShowUseCase.execute(show)
            } catch (e: Exception) {
                showError(e)
            }
        }
    }

    private fun publish(shows: List<Show>) {
        state.value = FollowedShowsUiState(shows, loadState)
    }
}
