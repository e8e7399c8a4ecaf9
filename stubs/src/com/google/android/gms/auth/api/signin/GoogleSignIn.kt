/* Stand-in for Google sign-in (play-services-auth), a sign-in service that is not rebuilt here:
   only the members the app calls. Its sign-in screen is internal.SignInHubActivity. */
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(activity, options)

    /** The account the sign-in screen answered with. */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val account = data?.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN)?.let {
            GoogleSignInAccount(
                data.getStringExtra(SignInHubActivity.EXTRA_ID),
                it,
                data.getStringExtra(SignInHubActivity.EXTRA_EMAIL)
            )
        }
        // The real call fails with an ApiException that carries a status, while this stub fails
        // with an IllegalStateException.
        return if (account != null) Tasks.forResult(account)
        else Tasks.forException(IllegalStateException("The sign-in screen answered without an account"))
    }
}

class GoogleSignInClient(private val activity: Activity, private val options: GoogleSignInOptions) {

    val signInIntent: Intent
        get() = Intent(activity, SignInHubActivity::class.java)
            .putExtra(SignInHubActivity.EXTRA_SERVER_CLIENT_ID, options.serverClientId)
}

class GoogleSignInOptions private constructor(val serverClientId: String?) {

    class Builder(options: GoogleSignInOptions) {
        private var serverClientId = options.serverClientId

        fun requestIdToken(serverClientId: String) = apply { this.serverClientId = serverClientId }

        /**
         * Ignored in this stub: SignInHubActivity returns the email whether or not it was
         * requested.
         */
        fun requestEmail() = this

        fun build() = GoogleSignInOptions(serverClientId)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null)
    }
}

class GoogleSignInAccount(val id: String?, val idToken: String?, val email: String?)
