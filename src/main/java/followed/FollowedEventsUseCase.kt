package followed

import jh.ShowEvent
import schedule.GetUpcomingEventsUseCase
import zf.Failure
import zf.Outcome
import zf.Success

/** The upcoming events of the shows the member follows, with the followed shows loaded afresh. */
class FollowedEventsUseCase(
    private val followedShowsRepository: FollowedShowsRepository,
    private val upcoming: GetUpcomingEventsUseCase
) {

    suspend operator fun invoke(): Outcome<List<ShowEvent>> = try {
        val followed = followedShowsRepository.load().map { it.id }.toSet()
        when (val events = upcoming()) {
            is Success -> Success(events.value.filter { it.show.id in followed })
            is Failure -> events
        }
    } catch (e: Exception) {
        Failure(e)
    }
}
