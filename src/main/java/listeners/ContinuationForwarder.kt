/*
 * Forwards sign-in callbacks to a suspended continuation through ResultDispatcher, so only the
 * first callback resumes it. Task cancellations and Facebook login answers each map to their own
 * result type.
 */
package listeners

import app.auth.signin.AuthCancelled
import authmodel.SignInCancelResult
import authmodel.SignInCanceled
import authmodel.SignInErrorState
import authmodel.SignInResultWrapper
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.google.android.gms.tasks.OnCanceledListener
import continuations.ResultDispatcher
import fblogin.FacebookLoginResult
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes a sign-in continuation, by [kind]: 2 a cancelled Facebook Firebase sign-in, 5 a cancelled
 * Google one, 3 the Facebook login screen's answer.
 */
class ContinuationForwarder(private val continuation: CancellableContinuation<*>, private val kind: Int) :
    OnCanceledListener, FacebookCallback<FacebookLoginResult> {

    override fun onCanceled() {
        // Kind 5 resumes with AuthCancelled, and every other kind, 2 included, resumes with
        // SignInCanceled.
        ResultDispatcher.deliver(continuation, if (kind == 5) AuthCancelled else SignInCanceled)
    }

    override fun onSuccess(result: FacebookLoginResult) {
        ResultDispatcher.deliver(continuation, SignInResultWrapper(result))
    }

    /**
     * Facebook's cancel gets its own result, separate from the task cancellation handled in
     * onCanceled.
     */
    override fun onCancel() {
        ResultDispatcher.deliver(continuation, SignInCancelResult)
    }

    override fun onError(error: FacebookException) {
        ResultDispatcher.deliver(continuation, SignInErrorState(error))
    }
}
