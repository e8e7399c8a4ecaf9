/*
 * Drives the schedule screen. A lazily built schedule repository holds the days, the selected day,
 * the events and the load state. Every change of those, of followed shows or of playback rebuilds
 * one UI state. Attach loads once, a picked date reloads, and coming back from a show's details
 * refreshes that show's follow state.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obrezo.app.R
import followed.FollowedEventsUseCase
import radioshows.ShowEvent
import kotlinx.coroutines.launch
import logging.Logger
import navigation.ScreenNavigator
import org.joda.time.LocalDateTime
import reminders.EventReminderUseCase
import schedule.GetScheduleUseCase
import schedule.GetUpcomingEventsUseCase
import schedule.LoadState
import schedule.RefreshFollowedState
import schedule.RefreshScheduledShows
import schedule.ScheduleRepository
import schedule.UpdateFollowTarget
import usecase.AddToCalendarUseCase
import usecase.FollowShowUseCase
import usecase.PlayEventUseCase
import usecase.ScheduleDaysUseCase
import usecase.ShareUseCase
import usecase.ShowEventsUseCase
import usecase.UnfollowShowUseCase

/** A schedule row: an event, whether its show is followed and whether its channel plays. */
data class EventRow(val event: ShowEvent, val followed: Boolean, val playing: Boolean)

data class RadioShowsUiState(
    val dates: List<LocalDateTime>,
    val selectedDate: LocalDateTime?,
    val rows: List<EventRow>,
    val loadState: LoadState
)

/** The schedule of radio show events by day, and what the member does with an event. */
class RadioShowsViewModel : ShowsBaseViewModel() {

    lateinit var getScheduleUseCase: GetScheduleUseCase
    lateinit var getUpcomingEventsUseCase: GetUpcomingEventsUseCase
    lateinit var scheduleDaysUseCase: ScheduleDaysUseCase
    lateinit var followedEventsUseCase: FollowedEventsUseCase
    lateinit var shareShowUseCase: ShareUseCase
    lateinit var unfollowShowUseCase: UnfollowShowUseCase
    lateinit var showEventsUseCase: ShowEventsUseCase
    lateinit var followShowUseCase: FollowShowUseCase
    lateinit var playEventUseCase: PlayEventUseCase
    lateinit var eventReminderUseCase: EventReminderUseCase
    lateinit var addToCalendarUseCase: AddToCalendarUseCase
    lateinit var shareEventUseCase: ShareUseCase

    /**
     * Lazy so it is built on first use, after the lateinit use cases it takes have been assigned.
     */
    private val repository by lazy {
        ScheduleRepository(
            Logger("RadioShowsViewModel"), scheduleDaysUseCase, getScheduleUseCase, followedEventsUseCase,
            followShowUseCase, unfollowShowUseCase
        )
    }

    private val state = MediatorLiveData<RadioShowsUiState>()
    val uiState: LiveData<RadioShowsUiState> = state

    /**
     * Starts true so the screen shows progress before the first reload.
     */
    private val loading = MutableLiveData(true)
    val isLoading: LiveData<Boolean> = loading

    private val openUrl = MutableLiveData<String>()
    /**
     * Emits an event's link for the screen to open.
     */
    val openUrlEvent: LiveData<String> = openUrl

    /**
     * Reading this builds the repository if it doesn't exist yet.
     */
    val selectedDate: LocalDateTime?
        get() = repository.selectedDate

    /** The event whose show's details the member opened last, where its follow state may change. */
    private var openedEvent: ShowEvent? = null

    /**
     * The screen is shown: the first time, the schedule and the followed shows load; back from a
     * show's details, that show's follow state is read again.
     */
    override fun attachNavigator(navigator: ScreenNavigator) {
        super.attachNavigator(navigator)
        // Cleared before refreshing so each return refreshes once; refresh failures are ignored.
        val opened = openedEvent
        if (opened != null) {
            openedEvent = null
            viewModelScope.launch { runCatching { RefreshFollowedState(opened, repository)() } }
        }
        // Sources are added and the schedule loaded only on the first attach.
        if (state.value != null) return
        // Any change among these five republishes the whole state.
        listOf(repository.upcomingDates, repository.scheduledShows, repository.loadState, favoritesUseCase.followedShows, playerManager.playing)
            .forEach { source -> state.addSource(source) { publish() } }
        reload()
    }

    fun onDateSelected(date: LocalDateTime) {
        // The repository keeps the selection; reload then fetches again.
        repository.selectDate(date)
        reload()
    }

    fun onEventClicked(event: ShowEvent) {
        // Remembered so the next attach refreshes this show's follow state.
        openedEvent = event
        navigator.toShowDetails(event.show)
    }

    fun onPlayClicked(event: ShowEvent) {
        play(event, playEventUseCase)
    }

    /** Follows or unfollows the event's show; following needs a logged-in member. */
    fun onFollowClicked(event: ShowEvent) {
        // A logged-out member gets a message and no request.
        if (!sessionUseCase.isLoggedIn()) {
            feedback.value = Feedback(R.string.log_in_to_follow)
            return
        }
        viewModelScope.launch {
            try {
                // Exceptions from the update are shown as errors.
                UpdateFollowTarget(event, repository)()
            } catch (e: Exception) {
                showError(e)
            }
        }
    }

    fun onReminderClicked(event: ShowEvent) {
        eventReminderUseCase.schedule(event)
        feedback.value = Feedback(R.string.reminder_set, listOf(event.show.title))
    }

    fun onAddToCalendarClicked(event: ShowEvent) {
        addToCalendarUseCase.add(event)
    }

    fun onShareClicked(event: ShowEvent) {
        shareEventUseCase.share(event.show)
    }

    fun onOpenLinkClicked(event: ShowEvent) {
        openUrl.value = event.link
    }

    private fun reload() {
        // Being offline only adds a message; the load is still tried.
        if (!connectivityUseCase.isOnline()) feedback.value = Feedback(R.string.offline)
        loading.value = true
        // Marked LOADING before the refresh, then promoted to LOADED only if the refresh left it
        // LOADING, which keeps any other state the refresh set.
        repository.loadState.value = LoadState.LOADING
        viewModelScope.launch {
            RefreshScheduledShows(repository)()
            if (repository.loadState.value == LoadState.LOADING) repository.loadState.value = LoadState.LOADED
            // Followed shows refresh only for a logged-in member, and a failure there is ignored.
            if (sessionUseCase.isLoggedIn()) runCatching { favoritesUseCase.load() }
            loading.value = false
        }
    }

    private fun publish() {
        // Followed show ids go into a set for the per-row membership check.
        val followed = favoritesUseCase.followedShows.value.orEmpty().map { it.id }.toSet()
        val playing = playerManager.playing.value
        // Missing values publish as empty lists and a LOADING state; a row is playing when its
        // show's channel id equals the playing key.
        state.value = RadioShowsUiState(
            repository.upcomingDates.value.orEmpty(),
            repository.selectedDate,
            repository.scheduledShows.value.orEmpty().map {
                EventRow(it, it.show.id in followed, playing != null && it.show.channel()?.id == playing)
            },
            repository.loadState.value ?: LoadState.LOADING
        )
    }
}
