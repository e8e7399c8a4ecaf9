package usecase

import androidx.lifecycle.LiveData
import app.core4.outcomeOf
import followed.FollowedShowsRepository
import jh.Show
import zf.Outcome

/** The followed shows, by [kind]: 1 loads them from the backend, 0 observes them as they change. */
class FollowedShowsUseCase(private val followedShowsRepository: FollowedShowsRepository, private val kind: Int) {

    suspend fun load(): Outcome<List<Show>> = outcomeOf { followedShowsRepository.load() }

    fun observe(): LiveData<List<Show>> = followedShowsRepository.followedShows
}
