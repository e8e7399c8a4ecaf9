package episodes

import org.joda.time.DateTime

/** A past episode of a show, with its audio. */
class Episode(
    val id: String,
    val slug: String?,
    val title: String?,
    val artist: String?,
    val audioUrl: String,
    val durationSeconds: Int,
    val published: DateTime,
    val premium: Boolean
)
