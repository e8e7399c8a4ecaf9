/* Stand-in for Firebase Auth, a sign-in service that is not rebuilt here: only the members the
   app calls. It signs in with the Google and Facebook stand-ins' tokens and keeps its users in
   memory. */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import standin.StandInToken

class FirebaseAuth private constructor() {

    /** The provider each email address first signed in with. */
    private val providerByEmail = mutableMapOf<String, String>()

    /**
     * Held only in memory here, so unlike Firebase the user is gone in a new process.
     */
    var currentUser: FirebaseUser? = null
        private set

    /**
     * Signs in with a provider's token. An email address that signed in with another provider
     * before fails with [FirebaseAuthUserCollisionException], as Firebase does when one account
     * per email address is set.
     */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val identity = try {
            StandInToken.decode(credential.token)
        } catch (e: Exception) {
            // Firebase fails a malformed credential with FirebaseAuthInvalidCredentialsException,
            // while this stub uses the base FirebaseAuthException.
            return Tasks.forException(FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The credential is malformed"))
        }
        val email = identity.email.lowercase()
        if (email.isNotEmpty()) {
            val known = synchronized(providerByEmail) { providerByEmail.getOrPut(email) { credential.provider } }
            if (known != credential.provider) {
                return Tasks.forException(FirebaseAuthUserCollisionException(
                    "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL",
                    "An account already exists with the same email address but different sign-in credentials."
                ))
            }
        }
        val user = FirebaseUser(identity.uid, identity.email.ifEmpty { null }, identity.name, credential.provider)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

open class AuthCredential(val provider: String, internal val token: String)

object GoogleAuthProvider {
    const val PROVIDER_ID = "google.com"

    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?) = AuthCredential(PROVIDER_ID, idToken.orEmpty())
}

object FacebookAuthProvider {
    const val PROVIDER_ID = "facebook.com"

    @JvmStatic
    fun getCredential(accessToken: String) = AuthCredential(PROVIDER_ID, accessToken)
}

class AuthResult(val user: FirebaseUser?)

class FirebaseUser(val uid: String, val email: String?, val displayName: String, val providerId: String) {

    /** The user's Firebase ID token, which the app's backend reads. */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> =
        Tasks.forResult(GetTokenResult(StandInToken(providerId, uid, email.orEmpty(), displayName).encode()))
}

class GetTokenResult(val token: String?)

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

class FirebaseAuthUserCollisionException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
