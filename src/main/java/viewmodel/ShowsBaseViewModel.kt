/*
 * Gives the shows screens' view models their shared collaborators, a stream of messages for the
 * member and a guarded play path. The owning fragment must assign every lateinit collaborator and
 * call attachNavigator before any method that reads them runs; otherwise the first read throws
 * UninitializedPropertyAccessException. Subclasses and showError write messages into feedback,
 * fragments observe them through feedbackEvent, and showFeedback displays each one as a long
 * toast. play first asks mayPlay, which opens the content-locked dialog on refusal, and only then
 * starts playback in viewModelScope, so the work is cancelled when the view model is cleared.
 */
package viewmodel

import analytics.AnalyticsTracker
import android.content.SharedPreferences
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obrezo.app.R
import com.obrezo.app.di.AppDispatchers
import factories.SessionUseCase
import followed.FollowedShowsRepository
import radioshows.Show
import radioshows.ShowEvent
import kotlinx.coroutines.launch
import navigation.ScreenNavigator
import player.PlayerManager
import remote.ApiException
import remote.Connectivity
import usecase.AccessUseCase
import usecase.ChannelsUseCase
import usecase.PlayEventUseCase

/** A message for the member: a string resource and its arguments. */
data class Feedback(@StringRes val text: Int, val args: List<Any?> = emptyList())

/**
 * Spreads the feedback's argument list as varargs into getString for the resource. requireContext
 * throws when the fragment is not attached, so call this only while it is attached.
 */
fun Fragment.showFeedback(feedback: Feedback) {
    Toast.makeText(requireContext(), getString(feedback.text, *feedback.args.toTypedArray()), Toast.LENGTH_LONG).show()
}

/** What the shows screens' view models are given by their fragments. */
abstract class ShowsBaseViewModel : ViewModel() {

    /**
     * The owning fragment sets all of these after construction; reading any of them before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var sessionUseCase: SessionUseCase
    lateinit var dispatcherProvider: AppDispatchers
    lateinit var playerManager: PlayerManager
    lateinit var accessUseCase: AccessUseCase
    lateinit var analytics: AnalyticsTracker
    lateinit var connectivityUseCase: Connectivity
    lateinit var preferences: SharedPreferences
    lateinit var favoritesUseCase: FollowedShowsRepository
    lateinit var channelsUseCase: ChannelsUseCase
    lateinit var navigator: ScreenNavigator

    /**
     * Only subclasses write here, and feedbackEvent below exposes it to fragments as read-only
     * LiveData. Assigning value must happen on the main thread, which holds in play because
     * viewModelScope runs on the main dispatcher.
     */
    protected val feedback = MutableLiveData<Feedback>()
    /** Short messages for the member. */
    val feedbackEvent: LiveData<Feedback> = feedback

    /** The backend's message, or a network error for anything else. */
    protected fun showError(error: Throwable) {
        // An ApiException's message is shown as the single format argument of plain_text, so the
        // backend's wording reaches the member. Every other throwable, a timeout for example,
        // becomes network_error with no arguments.
        feedback.value = if (error is ApiException) Feedback(R.string.plain_text, listOf(error.message)) else Feedback(R.string.network_error)
    }

    /**
     * Open so that subclasses can react when a navigator is attached. mayPlay always uses the
     * navigator that was attached last.
     */
    open fun attachNavigator(navigator: ScreenNavigator) {
        this.navigator = navigator
    }

    /** Whether the member may play [show]; when not, the content-locked dialog opens. */
    protected fun mayPlay(show: Show): Boolean = accessUseCase.canPlay(show).also { if (!it) navigator.toContentLocked() }

    /** Plays an event's channel, unless its show is locked for the member. */
    protected fun play(event: ShowEvent, playEventUseCase: PlayEventUseCase) {
        // The access check runs synchronously before any coroutine starts. A locked show therefore
        // never reaches playEventUseCase and sends no analytics event.
        if (!mayPlay(event.show)) return
        viewModelScope.launch {
            try {
                playEventUseCase.play(event)
                // Tracked only when play returns normally; an exception skips the tracking and
                // goes to showError.
                analytics.track("Event Played")
            } catch (e: Exception) {
                showError(e)
            }
        }
    }
}
