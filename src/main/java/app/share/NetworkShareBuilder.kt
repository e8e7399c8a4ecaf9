/*
 * Turns a show, channel, playlist, curator or track into a ShareMessagePair of a title and a
 * message text, using string resources that mention the network. Channel, playlist and curator
 * shares go through buildShare, which derives both parts from the item's name and uses a link as
 * the fallback. Shows and tracks assemble their texts inline. Every path ends by passing the
 * message to UrlHelper.append together with the lazily built hashtag suffix.
 */
package app.share

import android.content.Context
import builders.UrlBuilder
import catalog.Curator
import catalog.Playlist
import channels.Channel
import com.obrezo.rr.R
import factories.ShareSuffixFactory
import formatters.ShareLinkFormatter
import formatting.TrackFormatter
import helpers.UrlHelper
import links.LinkSuffixTransform
import shows.Show
import titles.ShareNameFormatter
import titles.ShareTitleFormatter
import tracks.ChannelTrackSource
import tracks.PlaylistTrackSource
import tracks.ShowEpisodeTrackSource
import tracks.SharableTrack
import tracks.Track

/**
 * Builds share titles and texts that name the network, each text followed by the shared suffix.
 */
class NetworkShareBuilder (context: Context) : ShareLinkBase(context) {
    /**
     * Kotlin's lazy runs ShareSuffixFactory only on the first read of value, and every share
     * method then reuses that result. Each read casts it to String.
     */
    val hashtag = lazy(ShareSuffixFactory(context, 29))

    override fun shareShow(show: Show): ShareContent {
        // The network name is the default handed to mapOrDefault, while ShareNameFormatter handles
        // a present show name.
        val showName = ShareUtils.mapOrDefault(show.name, networkName(), ShareNameFormatter(this, 19))
        val showNickName = show.name
        val channelName = show.channel()?.name
        val showLink = ShareUtils.mapOrDefault(show.slug, "https://www.musicnet.example", LinkSuffixTransform(4))
        // The full sentence needs both the show name and its channel's name. If either is null the
        // message is only the link, so a show with no channel shares just its slug link plus the
        // suffix.
        var shareText =
        if (showNickName != null && channelName != null)
            context.getString(R.string.share_xshow_xchannel_xnetwork_xlink, showNickName, channelName, networkName(), showLink)
        else showLink
        shareText = UrlHelper.append(shareText, hashtag.value as String)
        return ShareMessagePair(showName, shareText)
    }

    override fun shareChannel(channel: Channel): ShareContent {
        // The slug link serves both as buildShare's fallback text and as the link inside the
        // message. Channels use LinkSuffixTransform(5), as the channel track source does in
        // shareTrack.
        return buildShare(ShareUtils.mapOrDefault(channel.slug, "https://www.musicnet.example", LinkSuffixTransform(5)), R.string.share_xchannel_xnetwork, R.string.share_xchannel_xnetwork_xlink, channel.name)
    }

    override fun sharePlaylist(playlist: Playlist): ShareContent {
        // Playlists use LinkSuffixTransform(3), matching the playlist track source branch in
        // shareTrack.
        return buildShare(ShareUtils.mapOrDefault(playlist.slug, "https://www.musicnet.example", LinkSuffixTransform(3)), R.string.share_xplaylist_xnetwork, R.string.share_xplaylist_xnetwork_xlink, playlist.name)
    }

    override fun shareCurator(curator: Curator): ShareContent {
        // Unlike channels and playlists, the curator link is built by interpolating the slug
        // directly, without mapOrDefault.
        return buildShare("https://www.musicnet.example/curators/${curator.slug}", R.string.share_xcurator_xnetwork, R.string.share_xcurator_xnetwork_xlink, curator.name)
    }

    override fun shareTrack(sharableTrack: SharableTrack): ShareContent {
        val track = sharableTrack.track
        // The title and the message come from two separate when blocks over the same source, and
        // the title never carries a link. A title of 300 characters exceeds the 255 cap below and
        // is replaced by the network name.
        val name: String = when (val source = sharableTrack.source) {
            is ChannelTrackSource -> trackText(track)
            is PlaylistTrackSource -> when {
                // A named playlist source titles the share after the playlist alone, not after the
                // track.
                source.name != null -> context.getString(
                    R.string.share_xplaylist_xnetwork,
                    source.name, networkName()
                )
                else -> trackText(track)
            }
            is ShowEpisodeTrackSource -> {
                when {
                    // Both the show name and the episode's artist name are required, and the
                    // episode slug fills the episode slot of the template.
                    source.ref.show.name != null && source.ref.episode.artistName != null ->
                        context.getString(
                            R.string.share_xshow_xepisode_xartist_xnetwork,
                            source.ref.show.name,
                            source.ref.episode.slug,
                            source.ref.episode.artistName, networkName()
                        )
                    else -> trackText(track)
                }
            }
        }
        // This root link is used only by the show-episode branch when a slug is missing.
        val fallbackText = "https://www.musicnet.example"
        // Overly long titles are replaced by the network name
        val shareName = if (name.length <= 255) name else networkName()
        val url = when(val source = sharableTrack.source) {
            is ChannelTrackSource ->
                when {
                    // The channel sentence needs both the source name and its link. Otherwise the
                    // message falls back to the track's own linked text.
                    source.name != null && source.link != null ->
                        context.getString(R.string.share_xtrack_xchannel_xnetwork_xlink,
                            TrackFormatter.displayName(track), source.name, networkName(),
                            ShareUtils.mapOrDefault(source.link, "https://www.musicnet.example", LinkSuffixTransform(5)))
                    else -> trackTextWithLink(track)
                }
            is PlaylistTrackSource -> when {
                    source.name != null && source.link != null ->
                        context.getString(R.string.share_xtrack_xplaylist_xnetwork_xlink,
                            TrackFormatter.displayName(track), source.name, networkName(),
                            ShareUtils.mapOrDefault(source.link, "https://www.musicnet.example", LinkSuffixTransform(3)))
                    else -> trackTextWithLink(track)
                }
            is ShowEpisodeTrackSource -> {
                val show = source.ref.show
                val episode = source.ref.episode

                // The episode link needs both slugs. For example, show slug a and episode slug b
                // are concatenated to shows/a/episodes/b under the root, and a missing slug yields
                // the bare root link.
                val link = if (show.slug != null && episode.slug != null)
                    UrlBuilder.concat("https://www.musicnet.example/shows/", show.slug, "/episodes/", episode.slug)
                    else fallbackText

                when {
                    // Without the show name or the artist name, the message is the link alone,
                    // before the suffix is appended.
                    show.name != null && episode.artistName != null ->
                        context.getString(R.string.share_xshow_xepisode_xartist_xnetwork_xlink,
                            show.name, episode.slug, episode.artistName, networkName(), link)
                    else -> link
                }
            }
        }
        // Every source branch ends here, so track messages always carry the suffix.
        val text = UrlHelper.append(url, hashtag.value as String)
        return ShareMessagePair(shareName, text)
    }

    fun buildShare(fallbackText: String, titleRes: Int, messageRes: Int, name: String?): ShareMessagePair {
        // When the name is present, ShareTitleFormatter fills titleRes with it. The network name
        // is the mapOrDefault default.
        val shareName = ShareUtils.mapOrDefault(name, networkName(), ShareTitleFormatter(this, titleRes, 1))
        // The same name drives the message. Its default is fallbackText, the link itself, which is
        // also passed to ShareLinkFormatter so the formatted text can embed it.
        val url = ShareUtils.mapOrDefault(name, fallbackText, ShareLinkFormatter(this, messageRes, 1, fallbackText))
        val text = UrlHelper.append(url, hashtag.value as String)
        return ShareMessagePair(shareName, text)
    }

    fun trackTextWithLink(track: Track): String {
        // This is the message form of trackText. It adds a URL joined from the track id and the
        // tracks base path, and it is used when a channel or playlist source lacks a name or link.
        return context.getString(R.string.share_xtrack_xnetwork_xlink, TrackFormatter.displayName(track), networkName(), UrlHelper.joinUrl(track.id, "https://www.musicnet.example/tracks/"))
    }

    fun trackText(track: Track): String {
        // This is the linkless title form, used for every channel source and as the fallback title
        // for playlist and episode sources.
        return context.getString(R.string.share_xtrack_xnetwork, TrackFormatter.displayName(track), networkName())
    }
}
