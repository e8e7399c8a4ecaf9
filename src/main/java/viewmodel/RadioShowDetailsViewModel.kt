/*
 * Drives a show's details screen. The first attach wires the header to the observed show and the
 * followed shows, and the content to what the player plays. It then loads followed shows, the
 * show, its events and its episodes in turn, and republishes. Header and content are rebuilt whole
 * from the fields and sources each time, and member actions either change follow state or hand an
 * event or episode to a use case.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import usecase.PasswordResetOrHistoryUseCase
import com.obrezo.app.R
import com.obrezo.app.di.AppConfig
import com.obrezo.app.di.ResourceProvider
import episodes.Episode
import episodes.EpisodeStatus
import episodes.EpisodeStatusUseCase
import radioshows.Show
import radioshows.ShowEvent
import kotlinx.coroutines.launch
import navigation.ScreenNavigator
import playback.PlayEpisodeUseCase
import radioshows.GetRadioShowUseCase
import radioshows.GetShowEpisodesUseCase
import reminders.EventReminderUseCase
import schedule.LoadState
import session.AccountState
import showdetails.ObserveRadioShowUseCase
import usecase.AddToCalendarUseCase
import usecase.EpisodeProgressUseCase
import usecase.FollowShowUseCase
import usecase.LoginPromptUseCase
import usecase.PlayEventUseCase
import usecase.ShareUseCase
import usecase.ShowEventsUseCase
import usecase.UnfollowShowUseCase
import outcome.Failure
import outcome.Success

data class ShowHeaderState(val title: String, val show: Show?, val followed: Boolean)

/**
 * An episode row with its status and progress, which is 0 unless the status is PLAYING.
 */
data class EpisodeRow(val episode: Episode, val status: EpisodeStatus, val progressPercent: Int)

data class ShowContentState(val events: List<EventRow>, val episodes: List<EpisodeRow>, val loadState: LoadState)

/** One show: its header, its upcoming events and its past episodes, and what the member does with them. */
class RadioShowDetailsViewModel : ShowsBaseViewModel() {

    lateinit var getRadioShowUseCase: GetRadioShowUseCase
    lateinit var observeRadioShowUseCase: ObserveRadioShowUseCase
    /**
     * Shares the show from the header; shareEventUseCase also shares only the event's show.
     */
    lateinit var shareShowUseCase: ShareUseCase
    lateinit var unfollowShowUseCase: UnfollowShowUseCase
    lateinit var showEventsUseCase: ShowEventsUseCase
    lateinit var followShowUseCase: FollowShowUseCase
    lateinit var getShowEpisodesUseCase: GetShowEpisodesUseCase
    lateinit var playEpisodeUseCase: PlayEpisodeUseCase
    lateinit var episodeStatusUseCase: EpisodeStatusUseCase
    lateinit var episodeProgressUseCase: EpisodeProgressUseCase
    lateinit var playEventUseCase: PlayEventUseCase
    lateinit var eventReminderUseCase: EventReminderUseCase
    lateinit var addToCalendarUseCase: AddToCalendarUseCase
    lateinit var shareEventUseCase: ShareUseCase
    /**
     * Only record is called, so this must come from the constructor taking the episodes repository
     * and time source.
     */
    lateinit var episodeHistoryUseCase: PasswordResetOrHistoryUseCase
    /**
     * Used only to turn exceptions into message text for feedback.
     */
    lateinit var feedbackUseCase: ResourceProvider
    lateinit var appConfig: AppConfig
    lateinit var loginManager: AccountState
    lateinit var loginPromptUseCase: LoginPromptUseCase

    /**
     * Set before the first attach. showId keys the show, events and episodes; showSlug goes to the
     * show request and is the title until the show loads.
     */
    var showId = ""
    var showSlug = ""
    var showImageUrl: String? = null

    /**
     * Replaced only by successful loads, so a failed request leaves its list empty on screen.
     */
    private var events: List<ShowEvent> = emptyList()
    private var episodes: List<Episode> = emptyList()
    /**
     * Becomes LOADED or UNABLE_TO_LOAD once all three requests return.
     */
    private var loadState = LoadState.LOADING

    private val header = MediatorLiveData<ShowHeaderState>()
    val headerState: LiveData<ShowHeaderState> = header

    private val content = MediatorLiveData<ShowContentState>()
    val contentState: LiveData<ShowContentState> = content

    /**
     * Each tap by a logged-out member sets it, asking the screen to open login.
     */
    private val login = MutableLiveData<Unit>()
    /** Emits when what the member tried needs a logged-in member. */
    val loginEvent: LiveData<Unit> = login

    /** The screen is shown: the first time, the show, its events and its episodes load. */
    override fun attachNavigator(navigator: ScreenNavigator) {
        super.attachNavigator(navigator)
        // Only the first attach sets up sources and loads; a reattach keeps the existing state.
        if (header.value != null) return
        val show = observeRadioShowUseCase(showId)
        header.addSource(show) { publishHeader() }
        // The followed flag is re-read when the followed shows change.
        header.addSource(favoritesUseCase.followedShows) { publishHeader() }
        // Rows are rebuilt when playback changes, to move the playing marker.
        content.addSource(playerManager.playing) { publishContent() }
        // Publishing at once gives the screen a slug title and loading content before anything
        // returns.
        publishHeader()
        publishContent()
        viewModelScope.launch {
            // Followed shows are refreshed first, only for a logged-in member; a failure there is
            // ignored.
            if (loginManager.isLoggedIn) runCatching { favoritesUseCase.load() }
            // The three requests run one after another. The show's value isn't kept here, since
            // the header reads the observed show.
            val outcomes = listOf(
                getRadioShowUseCase(showId, showSlug),
                showEventsUseCase(showId).also { if (it is Success) events = it.value },
                getShowEpisodesUseCase(showId).also { if (it is Success) episodes = it.value }
            )
            // Only the first failure, in request order, is reported.
            val failure = outcomes.filterIsInstance<Failure>().firstOrNull()
            loadState = if (failure == null) LoadState.LOADED else LoadState.UNABLE_TO_LOAD
            // The error text is passed as the argument of the plain_text message.
            failure?.let { feedback.value = Feedback(R.string.plain_text, listOf(feedbackUseCase.errorMessage(it.exception))) }
            publishContent()
        }
    }

    /** Follows or unfollows the show; a member who is not logged in is asked to log in. */
    fun onFollowClicked() {
        // Does nothing until the show has loaded into the header.
        val show = header.value?.show ?: return
        if (!loginManager.isLoggedIn) {
            loginPromptUseCase.prompt("follow")
            login.value = Unit
            return
        }
        viewModelScope.launch {
            try {
                // Follow or unfollow is decided from the repository at tap time, not from the
                // header's flag.
                if (followShowUseCase.isFollowed(show)) unfollowShowUseCase.execute(show) else followShowUseCase.execute(show)
            } catch (e: Exception) {
                feedback.value = Feedback(R.string.plain_text, listOf(feedbackUseCase.errorMessage(e)))
            }
        }
    }

    fun onShareClicked() {
        header.value?.show?.let(shareShowUseCase::share)
    }

    /** Plays the show's channel live. */
    fun onChannelClicked() {
        val show = header.value?.show ?: return
        // A show without a channel has nothing to play live.
        val channel = show.channel() ?: return
        // Playback starts only when mayPlay allows this show.
        if (mayPlay(show)) playerManager.play(channel.id, channel.streamUrl, isChannel = true, title = channel.name)
    }

    fun onEpisodePlayClicked(episode: Episode) {
        val show = header.value?.show
        // Before the show loads there is no access check and the episode plays.
        if (show != null && !mayPlay(show)) return
        playEpisodeUseCase.play(episode)
        // Every play request is also stored in the episode history with the current time.
        episodeHistoryUseCase.record(episode)
        analytics.track("Episode Played")
    }

    fun onEventPlayClicked(event: ShowEvent) = play(event, playEventUseCase)

    fun onReminderClicked(event: ShowEvent) {
        eventReminderUseCase.schedule(event)
        // The confirmation names the show in the reminder message.
        feedback.value = Feedback(R.string.reminder_set, listOf(event.show.title))
    }

    fun onAddToCalendarClicked(event: ShowEvent) = addToCalendarUseCase.add(event)

    fun onShareEventClicked(event: ShowEvent) = shareEventUseCase.share(event.show)

    private fun publishHeader() {
        val show = observeRadioShowUseCase(showId).value
        // Until the show loads, the title is the slug and followed is false.
        header.value = ShowHeaderState(show?.title ?: showSlug, show, show != null && followShowUseCase.isFollowed(show))
    }

    private fun publishContent() {
        val playing = playerManager.playing.value
        // Event rows never mark the show followed; one is playing when its show's channel id
        // equals the playing key.
        content.value = ShowContentState(
            events.map { EventRow(it, false, playing != null && it.show.channel()?.id == playing) },
            episodes.map {
                // Status depends on the episode, the playing key and the configured
                // newEpisodeDays.
                val status = episodeStatusUseCase.status(it, playing, appConfig.newEpisodeDays)
                // Progress is computed only for the playing episode; other rows get 0.
                EpisodeRow(it, status, episodeProgressUseCase.percent(it, status == EpisodeStatus.PLAYING))
            },
            loadState
        )
    }
}
