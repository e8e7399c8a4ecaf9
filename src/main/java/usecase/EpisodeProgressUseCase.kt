/*
 * Estimates how far an episode has played from its recorded start time and the clock, not from the
 * player position.
 */
package usecase

import episodes.Episode
import episodes.EpisodesRepository
import time.AppClock

/**
 * How far the member is into the episode that plays, from when it started, in percent.
 * [kind] is the caller's role id; this use case has the one role.
 */
class EpisodeProgressUseCase(private val repository: EpisodesRepository, private val clock: AppClock, private val kind: Int) {

    fun percent(episode: Episode, playing: Boolean): Int {
        val started = repository.startedAt(episode.id)
        // Not playing, no recorded start (0) or no positive duration all give 0.
        if (!playing || started == 0L || episode.durationSeconds <= 0) return 0
        val elapsed = (clock.now().millis - started) / 1000
        // For example, started 900 s ago on a 3600 s episode gives 100*900/3600 = 25; past the end
        // it clamps to 100, and a start in the future to 0.
        return (100 * elapsed / episode.durationSeconds).toInt().coerceIn(0, 100)
    }
}
