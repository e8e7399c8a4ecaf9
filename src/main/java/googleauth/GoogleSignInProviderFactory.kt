/*
 * Builds a new Google sign-in provider on each get, around whatever fragment the host provider
 * returns at that moment.
 */
package googleauth

import androidx.fragment.app.Fragment
import javax.inject.Provider
import signin.GoogleSignInProvider
import signin.SignInProvider

/** Makes the Google sign-in of the host fragment. [kind] is the caller's role id. */
class GoogleSignInProviderFactory(private val host: Provider<Fragment>, private val kind: Int) : Provider<SignInProvider> {

    override fun get(): SignInProvider = GoogleSignInProvider(host.get())
}
