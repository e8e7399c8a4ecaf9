package schedule

import jh.ShowEvent
import org.joda.time.DateTime
import remote.ApiDataSource
import zf.Failure
import zf.Outcome
import zf.Success

/** The events that have not ended yet. */
class GetUpcomingEventsUseCase(private val eventsRepository: ApiDataSource) {

    suspend operator fun invoke(): Outcome<List<ShowEvent>> = try {
        Success(eventsRepository.events(DateTime.now()))
    } catch (e: Exception) {
        Failure(e)
    }
}

/** The schedule from a moment on: every event that has not ended by then. */
class GetScheduleUseCase(private val eventsRepository: ApiDataSource) {

    suspend operator fun invoke(from: DateTime): Outcome<List<ShowEvent>> = try {
        Success(eventsRepository.events(from))
    } catch (e: Exception) {
        Failure(e)
    }
}
