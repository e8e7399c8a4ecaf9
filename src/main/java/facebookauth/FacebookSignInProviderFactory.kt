/*
 * Builds a new Facebook sign-in provider on each get, around whatever fragment the host provider
 * returns at that moment.
 */
package facebookauth

import androidx.fragment.app.Fragment
import javax.inject.Provider
import signin.FacebookSignInProvider
import signin.SignInProvider

/** Makes the Facebook sign-in of the host fragment. [kind] is the caller's role id. */
class FacebookSignInProviderFactory(private val host: Provider<Fragment>, private val kind: Int) : Provider<SignInProvider> {

    override fun get(): SignInProvider = FacebookSignInProvider(host.get())
}
