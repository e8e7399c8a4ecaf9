package app.auth.signin

import authmodel.FacebookSignInResult
import authmodel.FacebookSignInSuccess
import authmodel.SignInCanceled
import authmodel.SignInFailure
import authmodel.SignInUser
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import continuations.ResultDispatcher
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes a Facebook sign-in continuation from Firebase task listeners, mapping completion,
 * cancellation and failure to sign-in results.
 */
class ContinuationResumer(
        val continuation: CancellableContinuation<FacebookSignInResult>)
    : OnCompleteListener<AuthResult>, OnCanceledListener, OnFailureListener {

    constructor(continuation: CancellableContinuation<FacebookSignInResult>, signIn: FacebookSignIn) : this(continuation)

    /**
     * task.result throws when the task failed. That and a missing user resume the continuation
     * with SignInFailure, flagged when the cause is FirebaseAuthUserCollisionException. Otherwise
     * the signed-in user's ID token request resumes it.
     */
    override fun onComplete(task: Task<AuthResult>) {
        try {
            val user = task.result.user ?: throw IllegalStateException("No user is signed in")
            // An absent address becomes the empty string, never null.
            val email = user.email ?: ""
            val idTokenTask = user.getIdToken(false)
            idTokenTask.addOnSuccessListener {
                ResultDispatcher.deliver(continuation, FacebookSignInSuccess(
                        SignInUser(user.uid, FacebookAuthProvider.PROVIDER_ID, it.token.orEmpty(), email)))
            }
            idTokenTask.addOnCanceledListener(this)
            idTokenTask.addOnFailureListener(this)
        } catch (e: Exception) {
            ResultDispatcher.deliver(continuation,
                    SignInFailure(e.cause is FirebaseAuthUserCollisionException, e))
        }
    }

    override fun onCanceled() {
        ResultDispatcher.deliver(continuation, SignInCanceled)
    }

    override fun onFailure(e: Exception) {
        // The failure listener receives the task's exception itself.
        val isCollision = e is FirebaseAuthUserCollisionException
        ResultDispatcher.deliver(continuation, SignInFailure(isCollision, e))
    }
}
