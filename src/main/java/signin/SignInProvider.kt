/*
 * Declares a per-network sign-in that a screen registers before it starts and that the coordinator
 * runs on demand.
 */
package signin

import authmodel.SignInUser
import com.obrezo.app.ui.onboarding.auth.login.SocialNetwork

/** One social network's sign-in, bound to the screen that offers it. */
interface SignInProvider {

    /**
     * The coordinator keys providers by this value.
     */
    val network: SocialNetwork

    /** Registers the sign-in with the screen and the coordinator; call before the screen starts. */
    fun initialize()

    /** Runs the sign-in; null when the member cancels it. */
    suspend fun signIn(): SignInUser?
}
