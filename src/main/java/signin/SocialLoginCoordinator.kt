/*
 * Forwards sign-in requests to the provider registered for each network; the map is its only
 * state.
 */
package signin

import authmodel.SignInUser
import com.obrezo.app.ui.onboarding.auth.login.SocialNetwork

/** The sign-in providers of the screen on show, by network; view models sign in through it. */
class SocialLoginCoordinator {

    private val providers = mutableMapOf<SocialNetwork, SignInProvider>()

    fun register(provider: SignInProvider) {
        // A second provider for the same network replaces the first.
        providers[provider.network] = provider
    }

    fun unregister(provider: SignInProvider) {
        // The two-argument remove drops the entry only while it still maps to this provider, so a
        // closing screen cannot remove a newer screen's registration.
        providers.remove(provider.network, provider)
    }

    /**
     * No registered provider for the network throws IllegalStateException with this message.
     */
    suspend fun signIn(network: SocialNetwork): SignInUser? =
        checkNotNull(providers[network]) { "No sign-in registered for $network" }.signIn()
}
