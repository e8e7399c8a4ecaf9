/*
 * Keeps each episode's start and play times in shared preferences, keyed by episode id. From the
 * played time, the clock and the playing key, it works out each episode's status.
 */
package episodes

import android.content.SharedPreferences
import time.AppClock

/** The member's listening, kept on the device: where each episode started playing, and when it was played. */
class EpisodesRepository(private val preferences: SharedPreferences) {

    /** When the episode last started playing, in epoch milliseconds; 0 when never. */
    fun startedAt(episodeId: String): Long = preferences.getLong("started.$episodeId", 0)

    fun setStartedAt(episodeId: String, at: Long) {
        preferences.edit().putLong("started.$episodeId", at).apply()
    }

    /** When the episode was played, in epoch milliseconds; 0 when never. */
    fun playedAt(episodeId: String): Long = preferences.getLong("played.$episodeId", 0)

    fun setPlayedAt(episodeId: String, at: Long) {
        preferences.edit().putLong("played.$episodeId", at).apply()
    }
}

enum class EpisodeStatus { NEW, AVAILABLE, PLAYED, PLAYING }

/** How an episode stands for the member: playing now, played, new this week, or there to play. */
class EpisodeStatusUseCase(private val repository: EpisodesRepository, private val clock: AppClock) {

    /**
     * The first match wins, so an episode that is playing counts as PLAYING even if it was played
     * before. With newForDays 7 and now on day 10, an episode published on day 4 is NEW, and one
     * published exactly on day 3 is not, since the bound is excluded.
     */
    fun status(episode: Episode, playingKey: String?, newForDays: Int): EpisodeStatus = when {
        playingKey == episode.id -> EpisodeStatus.PLAYING
        repository.playedAt(episode.id) > 0 -> EpisodeStatus.PLAYED
        episode.published.isAfter(clock.now().minusDays(newForDays)) -> EpisodeStatus.NEW
        else -> EpisodeStatus.AVAILABLE
    }
}
