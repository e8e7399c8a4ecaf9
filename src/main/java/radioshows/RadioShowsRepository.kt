/*
 * Keeps one LiveData per show id, fills it when the show loads, and wraps loads in Outcome use
 * cases.
 */
package radioshows

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import outcome.outcomeOf
import episodes.Episode
import remote.ApiDataSource
import outcome.Outcome

/** The shows as the backend last gave them, each one observable, and their episodes. */
class RadioShowsRepository(private val api: ApiDataSource) {

    private val shows = mutableMapOf<String, MutableLiveData<Show>>()

    /**
     * getOrPut hands every caller the same instance, so a screen observing before the load still
     * gets the loaded show.
     */
    fun observe(showId: String): LiveData<Show> = shows.getOrPut(showId) { MutableLiveData() }

    suspend fun load(showId: String, slug: String): Show =
        api.show(showId, slug).also { (observe(showId) as MutableLiveData).value = it }

    suspend fun episodes(showId: String): List<Episode> = api.episodes(showId)
}

class GetRadioShowUseCase(private val repository: RadioShowsRepository) {

    suspend operator fun invoke(showId: String, slug: String): Outcome<Show> = outcomeOf { repository.load(showId, slug) }
}

/** A show's past episodes, newest first. */
class GetShowEpisodesUseCase(private val repository: RadioShowsRepository) {

    suspend operator fun invoke(showId: String): Outcome<List<Episode>> =
        outcomeOf { repository.episodes(showId).sortedByDescending { it.published } }
}
