/* Stand-in for Google sign-in's screen: it answers with the account the member types. */
package com.google.android.gms.auth.api.signin.internal

import android.content.Intent
import standin.AccountFormActivity
import standin.StandInToken

class SignInHubActivity : AccountFormActivity() {

    /**
     * Google's screen signs in with Google, while this one answers from the typed account.
     */
    override fun answer(email: String, name: String): Intent {
        val uid = uid("google", email, name)
        return Intent()
            .putExtra(EXTRA_ID, uid)
            .putExtra(EXTRA_EMAIL, email)
            .putExtra(EXTRA_ID_TOKEN, StandInToken("google.com", uid, email, name).encode())
    }

    companion object {
        const val EXTRA_SERVER_CLIENT_ID = "server_client_id"
        const val EXTRA_ID = "id"
        const val EXTRA_EMAIL = "email"
        const val EXTRA_ID_TOKEN = "id_token"
    }
}
