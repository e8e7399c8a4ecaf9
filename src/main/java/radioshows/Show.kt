/*
 * Models a radio show as the backend sends it, with its channel read through channel(), which may
 * return null.
 */
package radioshows

import channels.Channel

/** A radio show; [premium] content is locked for members without premium. */
class Show(
    val id: String,
    val title: String?,
    val artists: String?,
    val slug: String?,
    val imageUrl: String?,
    val premium: Boolean,
    private val channel: Channel?
) {
    fun channel(): Channel? = channel
}
