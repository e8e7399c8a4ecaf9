/*
 * Assigns the given session store to the login view model's session property.
 */
package sessioninjection

import loginvm.LoginViewModel
import session.SessionStore

object SessionInjector {

    @JvmStatic
    fun injectSession(viewModel: LoginViewModel, sessionStore: SessionStore) {
        viewModel.session = sessionStore
    }
}
