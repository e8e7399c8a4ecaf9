package usecase

import androidx.lifecycle.LiveData
import followed.FollowedShowsRepository
import jh.Show
import zf.Failure
import zf.Outcome
import zf.Success

/** The followed shows, by [kind]: 1 loads them from the backend, 0 observes them as they change. */
class FollowedShowsUseCase(private val followedShowsRepository: FollowedShowsRepository, private val kind: Int) {

    suspend fun load(): Outcome<List<Show>> = try {
        Success(followedShowsRepository.load())
    } catch (e: Exception) {
        Failure(e)
    }

    fun observe(): LiveData<List<Show>> = followedShowsRepository.followedShows
}
