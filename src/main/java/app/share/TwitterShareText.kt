package app.share

import com.obrezo.app.R

/**
 * Builds the tweet text for a curator, channel or playlist name; falls back to the bare link
 * when the text is longer than a tweet allows.
 */
class TwitterShareText(val builder: TwitterShareBuilder, val link: String, val type: Int) : Function1<String, String> {

    override fun invoke(name: String): String {
        return when (type) {
            // Types 0 and 1 select curator and channel text; every other value produces playlist
            // text.
            0 -> {
                val string = builder.context.getString(R.string.share_xcurator_xtwitterhandle_xlink, name, "@examplestation", link)
                // 280 is the tweet length limit. Longer text is replaced by the bare link, which
                // drops the name and handle.
                if (string.length <= 280) string else link
            }
            1 -> {
                // Only channel names pass through formatChannelName first.
                val string = builder.context.getString(R.string.share_xchannel_xtwitterhandle_xlink, ShareUtils.formatChannelName(name), "@examplestation", link)
                if (string.length <= 280) string else link
            }
            else -> {
                val string = builder.context.getString(R.string.share_xplaylist_xtwitterhandle_xlink, name, "@examplestation", link)
                if (string.length <= 280) string else link
            }
        }
    }
}
