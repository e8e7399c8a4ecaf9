package schedule

import outcome.getOrThrow
import outcome.toFailure
import org.joda.time.DateTime
import org.joda.time.LocalDateTime
import outcome.Failure
import outcome.Outcome
import outcome.Success

/**
 * Loads the upcoming event dates and the shows of the selected date, unless that was already
 * done today, and publishes them through the repository. A failure sets the load state to
 * [LoadState.UNABLE_TO_LOAD].
 */
class RefreshScheduledShows(private val repository: ScheduleRepository) {

    suspend operator fun invoke() {

        // Loads at most once per day. A load earlier today only reapplies the current filter to
        // the cached shows.
        if (ScheduleRepository.isToday(repository.lastLoadedAt)) {
            repository.logger.log("updateDataIfNeeded not required, already loaded data today.")
            repository.scheduledShows.value =
                repository.filterShows(repository.loadedShows, repository.scheduledShowsFilter)
            return
        }

        val outcome: Outcome<Unit> = when (val datesOutcome = repository.getUpcomingEventDatesUseCase()) {
            is Success -> {
                try {
                    val dates = datesOutcome.value

                    // Fall back to the first date when the selected one is missing or no longer listed.
                    var timeFilter: LocalDateTime? = repository.selectedDate
                    if (timeFilter == null || !dates.contains(timeFilter)) {
                        val newFilter = dates.first()
                        repository.selectDate(newFilter)
                        timeFilter = newFilter
                    }

                    // For today, shows are loaded from the current moment, not from the selected
                    // date's time.
                    val timeForFilter: DateTime = if (ScheduleRepository.isToday(timeFilter)) {
                        DateTime.now()
                    } else {
                        timeFilter!!.toDateTime()
                    }

                    // getOrThrow sends a failed load to the catch below. Dates and shows are then
                    // not published and lastLoadedAt is not set, so the next call tries again.
                    repository.loadedShows = repository.loadShows(timeForFilter).getOrThrow()

                    repository.upcomingDates.value = dates

                    repository.scheduledShows.value =
                        repository.filterShows(repository.loadedShows, repository.scheduledShowsFilter)

                    repository.lastLoadedAt = LocalDateTime.now()
                    Success(Unit)
                } catch (e: Throwable) {
                    e.toFailure()
                }
            }
            is Failure -> Failure(datesOutcome.exception)
        }

        if (outcome is Failure) {
            repository.loadState.value = LoadState.UNABLE_TO_LOAD
        }
    }
}
