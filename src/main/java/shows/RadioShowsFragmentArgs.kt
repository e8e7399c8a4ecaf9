/*
 * The schedule's navigation arguments: fromBundle ignores the bundle and always returns an empty
 * instance.
 */
package shows

import android.os.Bundle
import androidx.navigation.NavArgs

/** The schedule takes no arguments. */
class RadioShowsFragmentArgs : NavArgs {

    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun fromBundle(bundle: Bundle) = RadioShowsFragmentArgs()
    }
}
