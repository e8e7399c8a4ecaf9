/*
 * Turns a name into a share message by filling one of three string resources with that name and a
 * stored link. Kind 0 uses the channel text, 1 the curator text, and any other value the playlist
 * text. ShareMessageBuilder passes instances to mapOr on nullable names.
 */
package app.share

import com.obrezo.app.R

internal class ShareLinkFormatter(
    private val owner: ShareMessageBuilder,
    private val suffix: String,
    private val kind: Int
) : Function1<String, String> {

    /**
     * param fills the first format slot and suffix, the link, fills the second.
     */
    override fun invoke(param: String): String =
        when (kind) {
            0 -> {
                owner.context.getString(R.string.share_xchannel_xlink, param, suffix)
            }
            1 -> {
                owner.context.getString(R.string.share_xcurator_xlink, param, suffix)
            }
            else -> {
                owner.context.getString(R.string.share_xplaylist_xlink, param, suffix)
            }
        }

}
