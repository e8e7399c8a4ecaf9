/*
 * Sets the contract for share texts: a ShareLinkBase subclass turns each kind of content into a
 * ShareContent message, using the Context it receives as a TwitterShareBuilder. The helpers below
 * give a fallback when a value is missing, a handle built from a name, a length cut-off for posts,
 * and a channel name with no leading article.
 */
package app.share

import android.content.Context
import channels.Channel
import playlists.Curator
import playlists.Playlist
import tracks.SharableTrack
import radioshows.Show

/** What a share sends: its text. */
sealed class ShareContent(val message: String)

class ShareLink(message: String) : ShareContent(message)

/** The builder the tweet texts are formatted with. */
interface TwitterShareBuilder {
    val context: Context
}

/** Builds the share text of each kind of content. */
abstract class ShareLinkBase(override val context: Context) : TwitterShareBuilder {
    abstract fun shareChannel(channel: Channel): ShareContent
    abstract fun shareCurator(curator: Curator): ShareContent
    abstract fun sharePlaylist(playlist: Playlist): ShareContent
    abstract fun shareShow(show: Show): ShareContent
    abstract fun shareTrack(sharableTrack: SharableTrack): ShareContent
}

/** [transform] of the value, or [default] when there is none. */
internal fun String?.mapOr(transform: (String) -> String, default: String): String = this?.let(transform) ?: default

/** A name as a handle: "@" and its letters and digits. */
internal fun String.toHandle(): String = "@" + filter { it.isLetterOrDigit() }

/** This text when it fits a 280-character post, else [fallback], the shorter text about the track [title]. */
@Suppress("UNUSED_PARAMETER")
internal fun String.orShort(title: String, fallback: String): String = if (length <= 280) this else fallback

/**
 * Only "The " or "the ", with its space, is removed, once each and in that order. For example,
 * "The the Beat" becomes "Beat", while "Theatre" stays whole.
 */
object ShareUtils {
    /** A channel's name for a post: without a leading "the". */
    @JvmStatic
    fun formatChannelName(name: String): String = name.removePrefix("The ").removePrefix("the ")
}
