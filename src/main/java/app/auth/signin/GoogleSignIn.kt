/*
 * Signs a user in with Google through a launcher given the stored options, then signs in with
 * Firebase using the account's ID token. A launcher error becomes SignInError, and a cancellation
 * becomes SignInNoResult. A returned account goes to authenticateInBackground, which suspends on
 * the Firebase sign-in task until a listener resumes it with an outcome.
 */
package app.auth.signin

import authmodel.GoogleSignInResult
import authmodel.SignInCancelResult
import authmodel.SignInError
import authmodel.SignInErrorState
import authmodel.SignInLauncher
import authmodel.SignInNoResult
import authmodel.SignInOptions
import authmodel.SignInResultWrapper
import authmodel.SignInSuccess
import authmodel.SignInUser
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import google.GoogleAccount
import kotlinx.coroutines.suspendCancellableCoroutine
import listeners.ContinuationForwarder
import listeners.FirebaseSignInListener

class GoogleSignIn(
        private val signInOptions: SignInOptions) {

    private val firebaseAuth = FirebaseAuth.getInstance()

    suspend fun signInWithGoogle(launcher: SignInLauncher<SignInOptions>): GoogleSignInResult {
        return when(val result = launcher.login(signInOptions)) {
            is SignInResultWrapper -> firebaseAuthWithGoogle(result.value as GoogleAccount)
            is SignInErrorState -> SignInError(result.error)
            SignInCancelResult -> SignInNoResult
        }
    }

    suspend fun firebaseAuthWithGoogle(account: GoogleAccount): GoogleSignInResult {
        // The null second argument is the access token, so the credential rests on the ID token
        // alone.
        val credential = GoogleAuthProvider.getCredential(account.idToken,
                null)
        return when(val result = authenticateInBackground(credential)) {
            is AuthSuccess ->
                SignInSuccess(SignInUser(id = account.id,
                        provider = credential.provider, token = result.token, email = account.email ?: ""))
            is AuthFailure -> SignInError(result.error)
            AuthCancelled -> SignInNoResult
        }
    }
    private suspend fun authenticateInBackground(credential: AuthCredential): FirebaseAuthOutcome = suspendCancellableCoroutine { continuation ->
        firebaseAuth.signInWithCredential(credential).apply {
            // The complete listener also fires for failed and canceled tasks, so more than one
            // listener can see the same ending.
            addOnCompleteListener(FirebaseSignInListener(continuation, 5))
            addOnCanceledListener(ContinuationForwarder(continuation, 5))
            addOnFailureListener(FirebaseSignInListener(continuation, 6))
        }
    }
}
