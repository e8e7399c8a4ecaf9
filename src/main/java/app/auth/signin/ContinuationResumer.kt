package app.auth.signin

import authmodel.FacebookSignInResult
import authmodel.SignInCanceled
import authmodel.SignInFailure
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import continuations.ResultDispatcher
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes a Facebook sign-in continuation from Firebase task listeners, mapping cancellation and
 * failure to sign-in results.
 */
class ContinuationResumer(
        val continuation: CancellableContinuation<FacebookSignInResult>)
    : OnCanceledListener, OnFailureListener {

    constructor(continuation: CancellableContinuation<FacebookSignInResult>, signIn: FacebookSignIn) : this(continuation)

    override fun onCanceled() {
        ResultDispatcher.deliver(continuation, SignInCanceled)
    }

    override fun onFailure(e: Exception) {
        // Only the wrapped cause is checked, so a collision exception thrown directly leaves the
        // flag false.
        val isCollision = e.cause is FirebaseAuthUserCollisionException
        ResultDispatcher.deliver(continuation, SignInFailure(isCollision, e))
    }
}
