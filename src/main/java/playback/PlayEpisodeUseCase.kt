/*
 * Plays an episode and then records, by the injected clock, the moment it started.
 */
package playback

import episodes.Episode
import episodes.EpisodesRepository
import player.PlayerManager
import time.AppClock

/** Keeps when an episode starts playing, for its progress. */
class PlaybackStateUseCase(private val repository: EpisodesRepository, private val clock: AppClock) {

    fun started(episode: Episode) {
        repository.setStartedAt(episode.id, clock.now().millis)
    }
}

/** Plays an episode's audio on the app's player. */
class PlayEpisodeUseCase(private val episodePlayer: PlayerManager, private val playbackStateUseCase: PlaybackStateUseCase) {

    fun play(episode: Episode) {
        // isChannel false marks the audio as an episode, so the player posts no background
        // notification for it.
        episodePlayer.play(episode.id, episode.audioUrl, isChannel = false, title = episode.title)
        playbackStateUseCase.started(episode)
    }
}
