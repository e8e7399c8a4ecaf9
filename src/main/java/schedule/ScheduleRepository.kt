/*
 * Holds the schedule screen's state between loads. Callers fetch events through loadShows and keep
 * them in loadedShows, pick a day with selectDate, and then call refresh, which publishes that
 * day's loaded events to scheduledShows. A null selected day publishes every loaded event. The
 * upcoming dates and the load state are kept here beside them as LiveData for the screen to
 * observe.
 */
package schedule

import androidx.lifecycle.MutableLiveData
import followed.FollowedEventsUseCase
import radioshows.Show
import radioshows.ShowEvent
import radioshows.Source
import logging.Logger
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import usecase.FollowShowUseCase
import usecase.ScheduleDaysUseCase
import usecase.UnfollowShowUseCase
import outcome.Outcome

/**
 * LOADING is the starting state, and while it lasts the schedule shows neither the list nor the
 * empty message.
 */
enum class LoadState { LOADING, LOADED, UNABLE_TO_LOAD }

/** Follows or unfollows a show, whichever it is not yet. */
fun interface FollowToggle {
    suspend fun execute(show: Show)
}

/**
 * The schedule screen's data: the days, the events loaded from today on, the selected day and
 * the followed shows. RefreshScheduledShows, RefreshFollowedState and UpdateFollowTarget work on it.
 */
class ScheduleRepository(
    val logger: Logger,
    private val scheduleDaysUseCase: ScheduleDaysUseCase,
    private val getScheduleUseCase: GetScheduleUseCase,
    private val followedEventsUseCase: FollowedEventsUseCase,
    private val followShowUseCase: FollowShowUseCase,
    private val unfollowShowUseCase: UnfollowShowUseCase
) {

    var lastLoadedAt: LocalDateTime? = null
    var loadedShows: List<ShowEvent> = emptyList()
    var selectedDate: LocalDateTime? = null
        private set

    /** The schedule shows the selected day's events. */
    val scheduledShowsFilter: LocalDateTime?
        get() = selectedDate

    val scheduledShows = MutableLiveData<List<ShowEvent>>()
    val upcomingDates = MutableLiveData<List<LocalDateTime>>()
    val loadState = MutableLiveData(LoadState.LOADING)

    suspend fun getUpcomingEventDatesUseCase(): Outcome<List<LocalDateTime>> = scheduleDaysUseCase()

    suspend fun loadShows(from: DateTime): Outcome<List<ShowEvent>> = getScheduleUseCase(from)

    fun selectDate(date: LocalDateTime) {
        selectedDate = date
    }

    /**
     * Compares calendar days only. With day set to any hour of a date, an event starting at 23:30
     * on that date is kept and one starting at 00:10 the next day is dropped; a null day keeps
     * every event.
     */
    fun filterShows(shows: List<ShowEvent>, day: LocalDateTime?): List<ShowEvent> =
        shows.filter { day == null || it.start.toLocalDate() == day.toLocalDate() }

    /** Loads the followed shows afresh, for the followed state of [source] and every other row. */
    suspend fun followedStateUseCase(source: Source) {
        logger.log("followed state of ${source.followTarget()?.id}")
        followedEventsUseCase()
    }

    /**
     * Each run asks isFollowed at that moment, so the same toggle unfollows a followed show and
     * follows one that is not followed.
     */
    fun followUseCase(): FollowToggle = FollowToggle { show ->
        if (followShowUseCase.isFollowed(show)) unfollowShowUseCase.execute(show) else followShowUseCase.execute(show)
    }

    /** Publishes the selected day's events again, so their rows show the current follow state. */
    fun refresh() {
        // Sets the LiveData value directly, so it must be called on the main thread.
        scheduledShows.value = filterShows(loadedShows, scheduledShowsFilter)
    }

    companion object {
        /**
         * LocalDate.now() uses the default time zone, and a null date is never today.
         */
        fun isToday(date: LocalDateTime?): Boolean = date != null && date.toLocalDate() == LocalDate.now()
    }
}
