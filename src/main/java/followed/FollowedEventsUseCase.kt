/*
 * Loads the followed shows, collects their ids in a set, and keeps only the upcoming events whose
 * show id is in that set. Loading also republishes the followed list to every observer.
 */
package followed

import outcome.getOrThrow
import outcome.outcomeOf
import radioshows.ShowEvent
import schedule.GetUpcomingEventsUseCase
import outcome.Outcome

/** The upcoming events of the shows the member follows, with the followed shows loaded afresh. */
class FollowedEventsUseCase(
    private val followedShowsRepository: FollowedShowsRepository,
    private val upcoming: GetUpcomingEventsUseCase
) {

    suspend operator fun invoke(): Outcome<List<ShowEvent>> = outcomeOf {
        val followed = followedShowsRepository.load().map { it.id }.toSet()
        upcoming().getOrThrow().filter { it.show.id in followed }
    }
}
