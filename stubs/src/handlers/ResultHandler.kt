/* Stand-in for the Facebook login SDK: hands the login screen's answer to the callback manager. */
package handlers

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import fbcallback.RequestCodeKind
import fbdelegate.LaunchDelegate
import holders.ValueHolder

/** Kind 12: the answer goes to [pending]'s callback manager, then the launcher is unregistered. */
class ResultHandler(val kind: Int, private val pending: LaunchDelegate, private val launcher: ValueHolder) :
    ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        pending.callbackManager?.onActivityResult(RequestCodeKind.Login.toRequestCode(), result.resultCode, result.data)
        (launcher.value as? ActivityResultLauncher<*>)?.unregister()
        launcher.value = null
    }
}
