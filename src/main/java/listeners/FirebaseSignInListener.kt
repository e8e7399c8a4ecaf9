/*
 * Turns a Firebase sign-in into an ID token for the waiting continuation. On completion it asks
 * the signed-in user for a token and delivers it as AuthSuccess. Any failure, including one from
 * the token request, is delivered as AuthFailure.
 */
package listeners

import app.auth.signin.AuthFailure
import app.auth.signin.AuthSuccess
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import continuations.ResultDispatcher
import kotlinx.coroutines.CancellableContinuation

/**
 * The Google Firebase sign-in's listeners, by [kind]: 5 on complete asks the signed-in user for its
 * ID token, 6 on failure ends with the error.
 */
class FirebaseSignInListener(private val continuation: CancellableContinuation<*>, private val kind: Int) :
    OnCompleteListener<AuthResult>, OnFailureListener {

    override fun onComplete(task: Task<AuthResult>) {
        // An unsuccessful task, or one without a user, delivers nothing here.
        val user = task.takeIf { it.isSuccessful }?.result?.user ?: return
        user.getIdToken(false)
            .addOnSuccessListener { ResultDispatcher.deliver(continuation, AuthSuccess(it.token.orEmpty())) }
            .addOnFailureListener(this)
    }

    override fun onFailure(e: Exception) {
        ResultDispatcher.deliver(continuation, AuthFailure(e))
    }
}
