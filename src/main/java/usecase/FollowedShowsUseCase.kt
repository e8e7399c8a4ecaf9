/*
 * Gives the followed shows two ways: load fetches them from the repository wrapped in an Outcome,
 * and observe returns the repository's LiveData for watching updates.
 */
package usecase

import androidx.lifecycle.LiveData
import outcome.outcomeOf
import followed.FollowedShowsRepository
import radioshows.Show
import outcome.Outcome

/** The followed shows, by [kind]: 1 loads them from the backend, 0 observes them as they change. */
class FollowedShowsUseCase(private val followedShowsRepository: FollowedShowsRepository, private val kind: Int) {

    suspend fun load(): Outcome<List<Show>> = outcomeOf { followedShowsRepository.load() }

    fun observe(): LiveData<List<Show>> = followedShowsRepository.followedShows
}
