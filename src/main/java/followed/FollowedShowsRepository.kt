/*
 * Holds the followed shows in LiveData. load, follow and unfollow each call the backend and
 * publish the list it returns in place of the old one. isFollowed reads the last published list,
 * so it answers false for every show before any load.
 */
package followed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import radioshows.Show
import remote.ApiDataSource
import session.SessionStore

/** The shows the member follows, kept current on the backend and for every screen that shows them. */
class FollowedShowsRepository(private val api: ApiDataSource, private val sessionStore: SessionStore) {

    private val shows = MutableLiveData<List<Show>>(emptyList())
    val followedShows: LiveData<List<Show>> = shows

    fun isFollowed(show: Show): Boolean = shows.value.orEmpty().any { it.id == show.id }

    /** Loads the followed shows; a member who is not logged in follows none. */
    suspend fun load(): List<Show> = publish(sessionStore.token?.let { api.followedShows(it) } ?: emptyList())

    suspend fun follow(show: Show) {
        publish(api.follow(token(), show.id))
    }

    suspend fun unfollow(show: Show) {
        publish(api.unfollow(token(), show.id))
    }

    /**
     * Throws IllegalStateException when no one is logged in, before any backend call.
     */
    private fun token() = checkNotNull(sessionStore.token) { "Only a logged-in member follows shows" }

    private fun publish(list: List<Show>): List<Show> {
        // LiveData's value setter works only on the main thread.
        shows.value = list
        return list
    }
}
