/*
 * Turns the activity-result callback into a suspending login. login stores its continuation in
 * pending and launches the Google sign-in intent. The callback registered at construction later
 * resumes that continuation through ResultDispatcher with a wrapped GoogleAccount, an error, or a
 * cancel. pending is the only state shared between the two halves, and a second login made before
 * the answer arrives replaces it.
 */
package app.auth.signin

import android.app.Activity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import authmodel.SignInCancelResult
import authmodel.SignInErrorState
import authmodel.SignInLauncher
import authmodel.SignInOptions
import authmodel.SignInResult
import authmodel.SignInResultWrapper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import continuations.ResultDispatcher
import google.GoogleAccount
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The Google sign-in screen, started from the fragment. Made while the fragment is created, since
 * its result is registered on the fragment then.
 */
class GoogleSignInLauncher(private val fragment: Fragment) : SignInLauncher<SignInOptions> {

    private var pending: CancellableContinuation<SignInResult>? = null

    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val continuation = pending ?: return@registerForActivityResult
        // Cleared before resuming, so a repeated or late result cannot resume the same
        // continuation twice.
        pending = null
        // Any result code other than RESULT_OK, including a dismissed screen, counts as a cancel.
        if (result.resultCode != Activity.RESULT_OK) {
            ResultDispatcher.deliver(continuation, SignInCancelResult)
        } else {
            GoogleSignIn.getSignedInAccountFromIntent(result.data)
                .addOnSuccessListener {
                    // A missing ID token or id becomes an empty string, while the email stays
                    // nullable.
                    ResultDispatcher.deliver(continuation, SignInResultWrapper(GoogleAccount(it.idToken.orEmpty(), it.id.orEmpty(), it.email)))
                }
                .addOnFailureListener { ResultDispatcher.deliver(continuation, SignInErrorState(it)) }
        }
    }

    override suspend fun login(input: SignInOptions): SignInResult = suspendCancellableCoroutine { continuation ->
        pending = continuation
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(input.serverClientId)
            .requestEmail()
            .build()
        launcher.launch(GoogleSignIn.getClient(fragment.requireActivity(), options).signInIntent)
    }

    override fun release() {
        launcher.unregister()
    }
}
