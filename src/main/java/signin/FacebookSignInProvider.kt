/*
 * Signs in with Facebook through the fragment-bound launcher. It returns the user on success and
 * null on cancel, and throws on failure. A failure marked as a collision is rethrown as
 * AccountCollisionException, which carries the original error and its message.
 */
package signin

import androidx.fragment.app.Fragment
import app.auth.signin.FacebookLoginHandler
import app.auth.signin.FacebookSignIn
import authmodel.FacebookSignInSuccess
import authmodel.SignInCanceled
import authmodel.SignInFailure
import authmodel.SignInUser
import com.obrezo.app.ui.onboarding.auth.login.SocialNetwork

class FacebookSignInProvider(fragment: Fragment) : FragmentSignInProvider<FacebookLoginHandler>(fragment) {

    override val network = SocialNetwork.FACEBOOK

    /**
     * Called by initialize; signIn relies on it, because the launcher is unset before then.
     */
    override fun createLauncher() = FacebookLoginHandler(fragment)

    override suspend fun signIn(): SignInUser? =
        when (val result = FacebookSignIn().signInWithFacebook(launcher)) {
            is FacebookSignInSuccess -> result.user
            is SignInFailure -> throw if (result.isCollision) AccountCollisionException(result.error) else result.error
            SignInCanceled -> null
        }
}

/** The email address already signed in with another social network. */
class AccountCollisionException(cause: Throwable) : Exception(cause.message, cause)
