/*
 * Builds the content-locked dialog's navigation arguments; fromBundle ignores its bundle and
 * always returns an empty instance, since there is nothing to read.
 */
package lockedargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** The content-locked dialog takes no arguments. */
class ContentLockedDialogFragmentArgs : NavArgs {

    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun fromBundle(bundle: Bundle) = ContentLockedDialogFragmentArgs()
    }
}
