/*
 * Reads the show screen's arguments from a navigation bundle. Title, id and slug are required, and
 * the image URL may be absent.
 */
package shows

import android.os.Bundle
import androidx.navigation.NavArgs

class RadioShowDetailsFragmentArgs(
    val showTitle: String,
    val showId: String,
    val showSlug: String,
    val showImageUrl: String?
) : NavArgs {

    companion object {
        /**
         * A missing title, id or slug throws IllegalArgumentException with a message naming that
         * key.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = RadioShowDetailsFragmentArgs(
            requireNotNull(bundle.getString("showTitle")) { "showTitle is missing" },
            requireNotNull(bundle.getString("showId")) { "showId is missing" },
            requireNotNull(bundle.getString("showSlug")) { "showSlug is missing" },
            bundle.getString("showImageUrl")
        )
    }
}
