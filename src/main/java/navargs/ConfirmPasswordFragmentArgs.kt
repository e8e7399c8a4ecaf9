/*
 * Reads the confirm-password screen's social sign-in info from its bundle, throwing
 * IllegalArgumentException when it is missing.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.obrezo.app.ui.onboarding.auth.social.SocialLoginInfoParcelable

class ConfirmPasswordFragmentArgs(val loginInfo: SocialLoginInfoParcelable) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmPasswordFragmentArgs {
            // This is set before reading so the bundle can find the app's Parcelable class while
            // unparcelling.
            bundle.classLoader = SocialLoginInfoParcelable::class.java.classLoader
            return ConfirmPasswordFragmentArgs(
                requireNotNull(bundle.getParcelable("loginInfo", SocialLoginInfoParcelable::class.java)) { "loginInfo is missing" }
            )
        }
    }
}
