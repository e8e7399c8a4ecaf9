/*
 * Models a track and where it was heard, so a shared track can name its source.
 */
package tracks

import radioshows.Show

/** A track, and where it was heard: on a channel, in a playlist or in a show's episode. */
class Track(val id: String, val title: String?, val artist: String?)

/**
 * A track paired with the source it was heard on, for sharing.
 */
class SharableTrack(val source: TrackSource, val track: Track)

/**
 * Sealed, so a when over a source must cover the channel, playlist and episode cases.
 */
sealed class TrackSource

class ChannelTrackSource(val name: String?, val slug: String?) : TrackSource()

class PlaylistTrackSource(val name: String?, val slug: String?) : TrackSource()

class ShowEpisodeTrackSource(val episodeRef: EpisodeRef) : TrackSource()

class EpisodeRef(val show: Show, val episode: EpisodeInfo)

class EpisodeInfo(val slug: String?, val title: String?)
