/*
 * Signs a member in with Google from a fragment. signIn builds options from the fragment's web
 * client id resource and runs the sign-in through the launcher inherited from the base class. It
 * then maps the three possible results to a user, a thrown error or null.
 */
package signin

import androidx.fragment.app.Fragment
import app.auth.signin.GoogleSignInLauncher
import app.auth.signin.GoogleSignIn
import authmodel.SignInError
import authmodel.SignInNoResult
import authmodel.SignInOptions
import authmodel.SignInSuccess
import authmodel.SignInUser
import com.obrezo.app.R
import com.obrezo.app.ui.onboarding.auth.login.SocialNetwork

class GoogleSignInProvider(fragment: Fragment) : FragmentSignInProvider<GoogleSignInLauncher>(fragment) {

    override val network = SocialNetwork.GOOGLE

    override fun createLauncher() = GoogleSignInLauncher(fragment)

    override suspend fun signIn(): SignInUser? {
        val options = SignInOptions(fragment.getString(R.string.default_web_client_id))
        return when (val result = GoogleSignIn(options).signInWithGoogle(launcher)) {
            is SignInSuccess -> result.user
            is SignInError -> throw result.error
            // Only this outcome returns null; a failed sign-in throws instead.
            SignInNoResult -> null
        }
    }
}
