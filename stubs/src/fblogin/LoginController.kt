/* Stand-in for the Facebook login SDK's login manager and its result types. */
package fblogin

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.activity.result.contract.ActivityResultContract
import com.facebook.FacebookActivity
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResultCode
import fbcallback.CallbackRegistry
import fbcallback.RequestCodeKind
import fbconfig.LoginSettings
import fbsdk.SdkState
import java.util.UUID

class LoginRequest(val permissions: List<String>, val id: String = UUID.randomUUID().toString())

class AccessToken(val token: String, val userId: String)

class FacebookLoginResult(val accessToken: AccessToken, val grantedPermissions: Set<String>)

class LoginController private constructor() {

    /** The request whose login screen is open, if any. */
    internal var pending: LoginRequest? = null

    /** Turns the login screen's answer into a callback; false when no request was pending. */
    fun onActivityResult(resultCode: Int, data: Intent?, callback: FacebookCallback<FacebookLoginResult>?): Boolean {
        val request = pending ?: return false
        pending = null
        val token = data?.getStringExtra(EXTRA_ACCESS_TOKEN)
        // Every requested permission is reported as granted, while the SDK lists only those the
        // new access token actually holds.
        when {
            resultCode == Activity.RESULT_CANCELED -> callback?.onCancel()
            resultCode != Activity.RESULT_OK || token == null ->
                callback?.onError(FacebookException("The login screen answered without an access token"))
            else -> callback?.onSuccess(FacebookLoginResult(
                AccessToken(token, data.getStringExtra(EXTRA_USER_ID).orEmpty()), request.permissions.toSet()))
        }
        return true
    }

    companion object {
        const val EXTRA_ACCESS_TOKEN = "access_token"
        const val EXTRA_USER_ID = "user_id"

        @JvmStatic
        val instance = LoginController()

        @JvmStatic
        fun isPublishPermission(permission: String) =
            permission.startsWith("publish") || permission.startsWith("manage") ||
                permission == "ads_management" || permission == "create_event" || permission == "rsvp_event"

        @JvmStatic
        fun createLoginRequest(settings: LoginSettings) = LoginRequest(settings.permissions)

        /** Makes [request] the pending one of [activity]'s app. */
        @JvmStatic
        fun registerActivityLauncherProxyTo(activity: Activity, request: LoginRequest) {
            SdkState.initialize(activity.applicationContext)
            instance.pending = request
        }

        @JvmStatic
        fun createLoginRequestIntentFor(request: LoginRequest): Intent =
            Intent(SdkState.getApplicationContext(), FacebookActivity::class.java)
                .putExtra("permissions", request.permissions.toTypedArray())

        @JvmStatic
        fun clearPendingLoginRequestFrom(
            owner: Activity, code: LoginResultCode, loggingExtras: Map<String, String>?,
            exception: Exception?, wasLoginActivityTried: Boolean, request: LoginRequest
        ) {
            if (instance.pending === request) instance.pending = null
            Log.w("LoginController", "login request ${request.id} from $owner ended: $code", exception)
        }
    }
}

/** The live login's callback, stored under the login request code. */
class LoginResultCallback(
    private val loginManager: LoginController,
    private val callback: FacebookCallback<FacebookLoginResult>
) : CallbackRegistry.Callback {
    override fun onActivityResult(resultCode: Int, data: Intent?) = loginManager.onActivityResult(resultCode, data, callback)
}

/** Ends a pending request whose answer arrives when no live callback is left. */
class StaticLoginCallback(private val loginManager: LoginController) : CallbackRegistry.Callback {
    override fun onActivityResult(resultCode: Int, data: Intent?) = loginManager.onActivityResult(resultCode, data, null)
}

/** A login screen's answer, as the login contract reports it. */
class CallbackResult(val requestCode: Int, val resultCode: Int, val data: Intent?)

/** Starts the login screen for a set of permissions; its answer goes to [callbackManager]. */
class LoginResultContract(
    private val loginManager: LoginController,
    private val callbackManager: CallbackRegistry
) : ActivityResultContract<Collection<String>, CallbackResult>() {

    override fun createIntent(context: android.content.Context, input: Collection<String>): Intent {
        val request = LoginController.createLoginRequest(LoginSettings(input.toList()))
        loginManager.pending = request
        return LoginController.createLoginRequestIntentFor(request)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): CallbackResult {
        val requestCode = RequestCodeKind.Login.toRequestCode()
        callbackManager.onActivityResult(requestCode, resultCode, intent)
        return CallbackResult(requestCode, resultCode, intent)
    }
}
