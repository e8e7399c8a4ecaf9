/*
 * Reads the add-email screen's three string arguments from its bundle; a missing one makes
 * fromBundle throw IllegalArgumentException naming it.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The keys match the bundle that afterSocialSignIn builds for NeedsEmail.
 */
class AddEmailFragmentArgs(val identityProvider: String, val userToken: String, val displayName: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AddEmailFragmentArgs(
            requireNotNull(bundle.getString("identityProvider")) { "identityProvider is missing" },
            requireNotNull(bundle.getString("userToken")) { "userToken is missing" },
            requireNotNull(bundle.getString("displayName")) { "displayName is missing" }
        )
    }
}
