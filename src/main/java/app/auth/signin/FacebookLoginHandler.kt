/*
 * Suspends a Facebook read-permission login until a result arrives through registered callbacks.
 * Each call stores a forwarder wrapping the continuation under the login request code in this
 * handler's registry. It also adds a static callback for that code under a lock, and only the
 * first one is kept. Permissions are checked before anything is launched. The login intent is then
 * resolved and launched through the activity's result registry. If the intent does not resolve or
 * the activity is not found, the pending request is cleared with an ERROR code and a
 * FacebookException is thrown to the caller.
 */
package app.auth.signin

import adapters.ResultCallbackAdapter
import android.content.ActivityNotFoundException
import androidx.fragment.app.Fragment
import authmodel.SignInLauncher
import authmodel.SignInRequest
import authmodel.SignInResult
import com.facebook.FacebookException
import com.facebook.login.LoginResultCode
import fbcallback.CallbackRegistry
import fbcallback.RequestCodeKind
import fbconfig.LoginSettings
import fbdelegate.LaunchDelegate
import fblogin.LoginController
import fblogin.LoginResultCallback
import fblogin.LoginResultContract
import fblogin.StaticLoginCallback
import fbsdk.SdkState
import handlers.ResultHandler
import holders.ValueHolder
import host.HostActivity
import host.ResultContract
import kotlinx.coroutines.suspendCancellableCoroutine
import listeners.ContinuationForwarder

class FacebookLoginHandler(private val fragment: Fragment):
        SignInLauncher<SignInRequest> {

    private val callbackManager = CallbackRegistry()

    /**
     * On the launch path this block returns without resuming, so the continuation is reached only
     * through the forwarder stored in the registry below.
     */
    override suspend fun login(input: SignInRequest): SignInResult = suspendCancellableCoroutine { continuation ->
        val callback = ContinuationForwarder(continuation, 3)

        val loginManager = LoginController.instance
        if (callbackManager == null)
            throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")


        // Assigning replaces any callback already stored under the login code, so a later login on
        // the same handler overrides an earlier forwarder.
        callbackManager.callbacks[RequestCodeKind.Login.toRequestCode()] =
                LoginResultCallback(loginManager, callback)

        val permissions = input.permissions
        // A detached fragment has no activity and fails here, after the callback above is already
        // stored.
        val activity = fragment.activity
                ?: throw FacebookException("Cannot obtain activity context on the fragment $fragment")
        // One publish permission aborts the whole request; an empty permission list passes.
        for (permission in permissions) {
            if (LoginController.isPublishPermission(permission)) {
                throw FacebookException("Cannot pass a publish or manage permission ($permission) to a request for read authorization")
            }
        }

        val request = LoginController.createLoginRequest(LoginSettings(permissions))
        val pendingResult = LaunchDelegate()
        pendingResult.owner = activity
        pendingResult.callbackManager = callbackManager
        LoginController.registerActivityLauncherProxyTo(activity, request)

        // Registered once per request code for results that arrive without a live handler
        val requestCode = RequestCodeKind.Login.toRequestCode()
        val staticCallback = StaticLoginCallback(loginManager)
        // Locking the companion makes the check and the insert one step across threads, so later
        // handlers never replace the first static callback.
        synchronized(CallbackRegistry.Companion) {
            val staticCallbacks = CallbackRegistry.staticCallbacks
            if (!staticCallbacks.containsKey(requestCode)) {
                staticCallbacks[requestCode] = staticCallback
            }
        }

        try {
            // Try to start the Facebook login screen
            val intent = LoginController.createLoginRequestIntentFor(
                    request)
            val resolveInfo = SdkState.getApplicationContext().packageManager.
                    resolveActivity(intent, 0)
            // A null resolveInfo means no activity handles the intent, and control falls through
            // to the same error path as ActivityNotFoundException.
            if (resolveInfo != null) {
               RequestCodeKind.Login.toRequestCode()
               val launcherHolder = ValueHolder(19, 0.toByte())
               val launcher = activity.activityResultRegistry.register("facebook-login",
                       ResultContract(4), ResultHandler(12, pendingResult, launcherHolder))
               // The handler is built before the launcher exists, so the holder is filled only
               // after register returns and before launch.
               launcherHolder.value = launcher
               launcher.launch(intent)
                return@suspendCancellableCoroutine
            }
        } catch (e: ActivityNotFoundException) { }

        // Both failure routes end here, because the catch above swallows
        // ActivityNotFoundException.
        val exception = FacebookException("Log in attempt failed: FacebookActivity could not be started." + " Please make sure you added FacebookActivity to the AndroidManifest.")
        // The same exception is given to the clear call and then thrown out of login.
        LoginController.clearPendingLoginRequestFrom(pendingResult.owner as HostActivity, LoginResultCode.ERROR, null, exception, false, request)
        throw exception
    }

    override fun release() {
        val lifecycleBase = LoginController.instance
        // Builds a result contract from the controller and this handler's registry and registers
        // it on the fragment.
        val cleanup = LoginResultContract(lifecycleBase, callbackManager)
        fragment.registerForActivityResult(cleanup, ResultCallbackAdapter(this, 20))
    }
}
