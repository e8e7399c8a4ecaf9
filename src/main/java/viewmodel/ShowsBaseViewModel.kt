package viewmodel

import analytics.AnalyticsTracker
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obrezo.app.di.AppDispatchers
import factories.SessionUseCase
import followed.FollowedShowsRepository
import jh.ShowEvent
import kotlinx.coroutines.launch
import navigation.ScreenNavigator
import player.PlayerManager
import remote.Connectivity
import usecase.AccessUseCase
import usecase.ChannelsUseCase
import usecase.PlayEventUseCase

/** What the shows screens' view models are given by their fragments. */
abstract class ShowsBaseViewModel : ViewModel() {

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

    protected val feedback = MutableLiveData<String>()
    /** Short messages for the member. */
    val feedbackEvent: LiveData<String> = feedback

    open fun attachNavigator(navigator: ScreenNavigator) {
        this.navigator = navigator
    }

    /** Plays an event's channel, unless its show is locked for the member. */
    protected fun play(event: ShowEvent, playEventUseCase: PlayEventUseCase) {
        if (!accessUseCase.canPlay(event.show)) {
            navigator.toContentLocked()
            return
        }
        viewModelScope.launch {
            try {
                playEventUseCase.play(event)
                analytics.track("Event Played")
            } catch (e: Exception) {
                feedback.value = e.message
            }
        }
    }
}
