/*
 * Lists the days the schedule offers, from today's midnight up to the day of the latest upcoming
 * event; a failed event load is passed on unchanged.
 */
package usecase

import org.joda.time.LocalDateTime
import schedule.GetUpcomingEventsUseCase
import time.AppClock
import outcome.Failure
import outcome.Outcome
import outcome.Success

/** The days of the schedule: every day from today to the day of the last upcoming event. */
class ScheduleDaysUseCase(private val dateProvider: AppClock, private val upcoming: GetUpcomingEventsUseCase) {

    suspend operator fun invoke(): Outcome<List<LocalDateTime>> = when (val events = upcoming()) {
        is Success -> {
            val today = dateProvider.today()
            // With no events the range is just today.
            val last = events.value.maxOfOrNull { it.start.toLocalDateTime() } ?: today
            // Steps a day at a time while not after the last start. Today at 00:00 with a last
            // event on day 2 at 20:00 gives days 0, 1 and 2; a last event before today gives an
            // empty list.
            Success(generateSequence(today) { it.plusDays(1) }.takeWhile { !it.isAfter(last) }.toList())
        }
        is Failure -> events
    }
}
