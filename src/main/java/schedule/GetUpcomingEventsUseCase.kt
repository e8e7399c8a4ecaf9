/*
 * Two use cases make the same repository call and differ only in the start moment passed to
 * events: the current time, or one the caller gives. Either answer comes back wrapped by
 * outcomeOf.
 */
package schedule

import outcome.outcomeOf
import radioshows.ShowEvent
import org.joda.time.DateTime
import remote.ApiDataSource
import outcome.Outcome

/** The events that have not ended yet. */
class GetUpcomingEventsUseCase(private val eventsRepository: ApiDataSource) {

    suspend operator fun invoke(): Outcome<List<ShowEvent>> = outcomeOf { eventsRepository.events(DateTime.now()) }
}

/** The schedule from a moment on: every event that has not ended by then. */
class GetScheduleUseCase(private val eventsRepository: ApiDataSource) {

    suspend operator fun invoke(from: DateTime): Outcome<List<ShowEvent>> = outcomeOf { eventsRepository.events(from) }
}
