/*
 * Builds share text for channels, curators, playlists, shows and tracks, wrapping each result in a
 * ShareLink. kind selects one of three styles. 0 gives a readable message with names and a link,
 * and 1 gives the bare link only. Any other value gives a Twitter-style message that adds a fixed
 * app handle. Links are built by calling mapOr on slugs with a LinkMapper and the site root as the
 * alternative, or by joining slugs onto the root directly. Names are turned into text through
 * ShareLinkFormatter, TwitterShareText or string resources. Several Twitter-style paths drop to a
 * shorter text when the full one passes 280 characters.
 */
package app.share

import android.content.Context
import com.obrezo.app.R
import channels.Channel
import playlists.Curator
import playlists.Playlist
import tracks.ChannelTrackSource
import tracks.PlaylistTrackSource
import tracks.SharableTrack
import tracks.ShowEpisodeTrackSource
import tracks.Track
import links.LinkMapper
import radioshows.Show
import tracks.title

/**
 * kind is fixed per instance, so one builder always produces one style; callers needing another
 * style need another instance.
 */
internal class ShareMessageBuilder(
    context: Context,
    private val kind: Int
) : ShareLinkBase(context) {

    override fun shareChannel(channel: Channel): ShareContent =
        when (kind) {
            0 -> {
                // Channel links use LinkMapper(5), playlists LinkMapper(3) and shows
                // LinkMapper(4); the site root is passed as mapOr's alternative in each case.
                val channelLink = channel.slug.mapOr(
                    LinkMapper(5), "https://www.stream-site.example"
                )
                // The formatter gets kind 0, the channel text, and the bare link is the
                // alternative, so a message still carries the link when the name is not mapped.
                val message = channel.name.mapOr(
                    ShareLinkFormatter(this, channelLink, 0),
                    channelLink
                )
                ShareLink(message)
            }
            1 -> {
                // The link-only style ignores the channel name entirely.
                ShareLink(
                    channel.slug.mapOr(
                        LinkMapper(5),
                        "https://www.stream-site.example",
                    )
                )
            }
            else -> {
                val channelLink = channel.slug.mapOr(
                    LinkMapper(5), "https://www.stream-site.example"
                )
                // TwitterShareText gets kind 1 here, while the curator branch passes 0 and the
                // playlist branch 2; these numbers are separate from ShareLinkFormatter's.
                val message = channel.name.mapOr(
                    TwitterShareText(this, channelLink, 1),
                    channelLink
                )
                ShareLink(message)
            }
        }


    override fun shareCurator(curator: Curator): ShareContent =
        when (kind) {
            0 -> {
                // Curator links are joined from parts with no mapOr, so the slug is used as is;
                // for slug "jazz" the path ends in "/curators/jazz".
                val curatorLink = "https://www.stream-site.example" + '/' + "curators" + '/' + curator.slug
                val message = curator.name.mapOr(
                    ShareLinkFormatter(this, curatorLink, 1),
                    curatorLink
                )
                ShareLink(message)
            }
            1 -> {
                ShareLink("https://www.stream-site.example" + '/' + "curators" + '/' + curator.slug)
            }
            else -> {
                val curatorLink = "https://www.stream-site.example" + '/' + "curators" + '/' + curator.slug
                val message = curator.name.mapOr(
                    TwitterShareText(this, curatorLink, 0),
                    curatorLink
                )
                ShareLink(message)
            }
        }


    override fun sharePlaylist(playlist: Playlist): ShareContent =
        when (kind) {
            0 -> {
                val playlistLink = playlist.slug.mapOr(
                    LinkMapper(3),
                    "https://www.stream-site.example"
                )
                val message = playlist.name.mapOr(
                    ShareLinkFormatter(this, playlistLink, 2),
                    playlistLink
                )
                ShareLink(message)
            }
            1 -> {
                ShareLink(
                    playlist.slug.mapOr(
                        LinkMapper(3),
                        "https://www.stream-site.example"
                    )
                )
            }
            else -> {
                val playlistLink = playlist.slug.mapOr(
                    LinkMapper(3),
                    "https://www.stream-site.example"
                )
                val message = playlist.name.mapOr(
                    TwitterShareText(this, playlistLink, 2),
                    playlistLink
                )
                ShareLink(message)
            }
        }


    /**
     * Unlike the other types, show messages come from a string resource called here rather than a
     * formatter object.
     */
    override fun shareShow(show: Show): ShareContent =
        when (kind) {
            0 -> {
                val title = show.title
                val artists = show.artists
                // channel() can return null, and the message then falls back to the bare link
                // because channelName is null.
                val channelName = show.channel()?.name
                var url = show.slug.mapOr(
                    LinkMapper(4),
                    "https://www.stream-site.example"
                )
                // All three of title, artists and channel name must be present; if any is missing,
                // url stays the bare link.
                if (title != null && artists != null && channelName != null) {
                    url = context.getString(
                        R.string.share_xshow_xartists_xchannel_xlink,
                        title, artists, channelName, url
                    )
                }
                ShareLink(url)
            }
            1 -> {
                ShareLink(
                    show.slug.mapOr(
                        LinkMapper(4),
                        "https://www.stream-site.example"
                    )
                )
            }
            else -> {
                val title = show.title
                val artists = show.artists
                val channelName = show.channel()?.name
                var url = show.slug.mapOr(
                    LinkMapper(4),
                    "https://www.stream-site.example"
                )
                // The full Twitter text needs the same three values as the plain style; otherwise
                // only the link is shared.
                if (title != null && artists != null && channelName != null) {
                    val fullMessage = context.getString(
                        R.string.share_xshow_xartists_xchannel_xtwitterhandle_xlink,
                        title, artists, channelName.toHandle(),
                        "@streamsiteapp", url
                    )
                    // Only use the full text when it fits into a 280 character post.
                    if (fullMessage.length <= 280) {
                        url = fullMessage
                    }
                }
                ShareLink(url)
            }
        }


    /**
     * Each when on source has no else, so as an expression it compiles only while these three
     * types cover every source; a new source type needs a branch in all three styles.
     */
    override fun shareTrack(sharableTrack: SharableTrack): ShareContent =
        when (kind) {
            0 -> {
                val source = sharableTrack.source
                val track = sharableTrack.track
                val message = when (source) {
                    is ChannelTrackSource -> {
                        val name = source.name
                        val slug = source.slug
                        // Both name and slug are needed for the channel message; if either is
                        // missing, the generic track message with the track's own link is used
                        // instead.
                        if (name != null && slug != null) {
                            context.getString(
                                R.string.share_xtrack_xchannel_xlink,
                                track.title(),
                                name,
                                slug.mapOr(LinkMapper(5), "https://www.stream-site.example")
                            )
                        } else {
                            // The fallback points at the track itself rather than the channel.
                            trackLink(track)
                        }
                    }
                    is PlaylistTrackSource -> {
                        val name = source.name
                        val slug = source.slug
                        if (name != null && slug != null) {
                            context.getString(
                                R.string.share_xtrack_xplaylist_xlink,
                                track.title(),
                                name,
                                slug.mapOr(LinkMapper(3), "https://www.stream-site.example")
                            )
                        } else {
                            trackLink(track)
                        }
                    }
                    is ShowEpisodeTrackSource -> {
                        val episodeRef = source.episodeRef
                        val show = episodeRef.show
                        val title = show.title
                        val showSlug = show.slug
                        val episode = episodeRef.episode
                        val episodeSlug = episode.slug
                        val episodeTitle = episode.title
                        val channelName = show.channel()?.name
                        // The episode link stays the site root unless both slugs exist; showSlug
                        // "s1" with episodeSlug "e2" gives the root plus "/shows/s1/episodes/e2".
                        var episodeLink = "https://www.stream-site.example"
                        if (showSlug != null && episodeSlug != null) {
                            episodeLink = "https://www.stream-site.example/shows/" + showSlug +
                                "/episodes/" + episodeSlug
                        }
                        if (title != null && episodeTitle != null && channelName != null) {
                            // Arguments fill the resource in this order: show title, episode slug,
                            // episode title, channel name, link.
                            context.getString(
                                R.string.share_xshow_xepisode_xartist_xchannel_xlink,
                                title, episodeSlug, episodeTitle,
                                channelName, episodeLink
                            )
                        } else {
                            // Without a show title, episode title or channel name, only the link
                            // is shared.
                            episodeLink
                        }
                    }
                }
                ShareLink(message)
            }
            // The link-only style never uses the track id; it links the channel, playlist or
            // episode the track came from.
            1 -> {
                val source = sharableTrack.source
                val message = when (source) {
                    is ChannelTrackSource -> {
                        val slug = source.slug
                        slug.mapOr(
                            LinkMapper(5),
                            "https://www.stream-site.example"
                        )
                    }
                    is PlaylistTrackSource -> {
                        val slug = source.slug
                        slug.mapOr(
                            LinkMapper(3),
                            "https://www.stream-site.example"
                        )
                    }
                    is ShowEpisodeTrackSource -> {
                        val episodeRef = source.episodeRef
                        val showSlug = episodeRef.show.slug
                        val episodeSlug = episodeRef.episode.slug
                        var url = "https://www.stream-site.example"
                        if (showSlug != null && episodeSlug != null) {
                            // Built the same way as in the other two styles, so the three stay
                            // consistent only if all are edited together.
                            url = "https://www.stream-site.example/shows/" + showSlug +
                                "/episodes/" + episodeSlug
                        }
                        url
                    }
                }
                ShareLink(message)
            }
            else -> {
                val source = sharableTrack.source
                val track = sharableTrack.track
                val message = when (source) {
                    is ChannelTrackSource -> {
                        val name = source.name
                        val slug = source.slug
                        // Same precondition as the plain style: both name and slug must be
                        // non-null, otherwise the track-only Twitter text is used.
                        if (name != null && slug != null) {
                            val title = track.title()
                            val fullMessage = context.getString(
                                R.string.share_xtrack_xchannel_xtwitterhandle_xlink,
                                title,
                                name.toHandle(),
                                "@streamsiteapp",
                                slug.mapOr(
                                    LinkMapper(5),
                                    "https://www.stream-site.example"
                                )
                            )
                            // orShort receives the title and the shorter track-only Twitter text
                            // as its alternative for this long message.
                            fullMessage.orShort(title, trackTwitterLink(track))
                        } else {
                            trackTwitterLink(track)
                        }
                    }
                    is PlaylistTrackSource -> {
                        val name = source.name
                        val slug = source.slug
                        if (name != null && slug != null) {
                            val title = track.title()
                            val fullMessage = context.getString(
                                R.string.share_xtrack_xplaylist_xtwitterhandle_xlink,
                                title,
                                name,
                                "@streamsiteapp",
                                slug.mapOr(
                                    LinkMapper(3),
                                    "https://www.stream-site.example"
                                )
                            )
                            fullMessage.orShort(title, trackTwitterLink(track))
                        } else {
                            trackTwitterLink(track)
                        }
                    }
                    is ShowEpisodeTrackSource -> {
                        val episodeRef = source.episodeRef
                        val show = episodeRef.show
                        val title = show.title
                        val showSlug = show.slug
                        val episode = episodeRef.episode
                        val episodeSlug = episode.slug
                        val episodeTitle = episode.title
                        val channelName = show.channel()?.name
                        var episodeLink = "https://www.stream-site.example"
                        if (showSlug != null && episodeSlug != null) {
                            episodeLink = "https://www.stream-site.example/shows/" + showSlug +
                                "/episodes/" + episodeSlug
                        }
                        // The full episode text needs show title, episode title and channel name;
                        // the channel name goes through toHandle before formatting.
                        if (title != null && episodeTitle != null && channelName != null) {
                            val fullMessage = context.getString(
                                R.string.share_xshow_xepisode_xartist_xchannel_xtwitterhandle_xlink,
                                title, episodeSlug, episodeTitle,
                                channelName.toHandle(), "@streamsiteapp", episodeLink
                            )
                            // Fall back to the bare link when the text exceeds 280 characters.
                            if (fullMessage.length > 280) episodeLink else fullMessage
                        } else {
                            episodeLink
                        }
                    }
                }
                ShareLink(message)
            }
        }


    /**
     * Plain-style fallback used when a channel or playlist source lacks a name or slug; the link
     * is the root plus "/tracks/" plus the id, so id 42 ends in "/tracks/42".
     */
    fun trackLink(track: Track): String =
        context.getString(
            R.string.share_xtrack_xlink,
            track.title(),
            "https://www.stream-site.example/tracks/" + track.id
        )


    /**
     * Twitter-style counterpart of trackLink that adds the app handle; used as the fallback for
     * channel and playlist sources and as orShort's alternative.
     */
    fun trackTwitterLink(track: Track): String =
        context.getString(
            R.string.share_xtrack_xtwitterhandle_xlink,
            track.title(),
            "@streamsiteapp",
            "https://www.stream-site.example/tracks/" + track.id
        )

}
