/*
 * Runs a Facebook login with email and public_profile permissions through the given launcher and
 * turns its outcome into a Facebook sign-in result. A wrapped login result has its access token
 * exchanged for a Firebase credential. Signing in with that credential suspends until a task
 * listener resumes the coroutine. Login errors become non-collision failures, and cancellation
 * becomes SignInCanceled.
 */
package app.auth.signin

import authmodel.FacebookSignInResult
import authmodel.SignInCancelResult
import authmodel.SignInCanceled
import authmodel.SignInErrorState
import authmodel.SignInFailure
import authmodel.SignInLauncher
import authmodel.SignInRequest
import authmodel.SignInResultWrapper
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import fblogin.FacebookLoginResult
import kotlinx.coroutines.suspendCancellableCoroutine
import listeners.ContinuationForwarder

class FacebookSignIn {

    private val firebaseAuth = FirebaseAuth.getInstance()
    
    suspend fun signInWithFacebook(launcher: SignInLauncher<SignInRequest>): FacebookSignInResult {
        val permissions = listOf("email", "public_profile")
        return when(val result = launcher.login(SignInRequest(permissions))) {
            is SignInResultWrapper -> firebaseAuthWithFacebook(result.value as FacebookLoginResult)
            is SignInErrorState -> SignInFailure(false, result.error)
            SignInCancelResult -> SignInCanceled
        }
    }

    private suspend fun firebaseAuthWithFacebook(result: FacebookLoginResult): FacebookSignInResult = suspendCancellableCoroutine { continuation ->
        val credential = FacebookAuthProvider.getCredential(result.accessToken.token)
        // A failed task fires both the complete and the failure listener, and each passes a
        // SignInFailure to ResultDispatcher.deliver.
        firebaseAuth.signInWithCredential(credential).apply {
            addOnCompleteListener(ContinuationResumer(continuation, this@FacebookSignIn))
            addOnCanceledListener(ContinuationForwarder(continuation, 2))
            addOnFailureListener(ContinuationResumer(continuation, this@FacebookSignIn))
        }
    }
}
