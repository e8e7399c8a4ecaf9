/*
 * Polls the backend for the track a playing channel is airing and publishes it as LiveData.
 * startUpdates runs one loop in the given scope, replacing any earlier loop. The loop stops when
 * its job is cancelled, the app is no longer ACTIVE or the player is not on a channel.
 */
package tracks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import appstatus.AppActivityStatus
import appstatus.AppActivityStatusRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import player.PlayerManager
import remote.ApiDataSource

/** While the app is in the foreground and a channel plays, the track it plays now. */
class ChannelCurrentTrackManager(
    val player: PlayerManager,
    private val api: ApiDataSource,
    private val appStatus: AppActivityStatusRepository,
    private val scope: CoroutineScope
) {

    /** The channel that plays, if any. */
    val channelKey: String?
        get() = player.playing.value?.takeIf { player.isChannel(it) }

    var updateJob: Job? = null

    private val track = MutableLiveData<Track?>()
    val currentTrack: LiveData<Track?> = track

    /** Asks the backend for the channel's current track now, then every [INTERVAL_MS]. */
    fun startUpdates() {
        // Cancelling first keeps only one poll loop alive when startUpdates is called again.
        updateJob?.cancel()
        updateJob = scope.launch {
            // The app state is read only before each request, so the loop ends at most one
            // interval after the app stops being ACTIVE.
            while (isActive && appStatus.state.value == AppActivityStatus.ACTIVE) {
                // Nothing playing, or a non-channel item, ends the loop; polling resumes only
                // through another startUpdates.
                val key = channelKey ?: break
                // A failed request publishes null rather than stopping the loop.
                track.value = runCatching { api.currentTrack(key) }.getOrNull()
                delay(INTERVAL_MS)
            }
        }
    }

    private companion object {
        /**
         * 30 seconds between requests.
         */
        const val INTERVAL_MS = 30_000L
    }
}
