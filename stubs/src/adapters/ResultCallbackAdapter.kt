/* Stand-in for the Facebook login SDK: the callback of the login contract that a login handler
   registers on its fragment; the contract has handed the answer on already. */
package adapters

import android.util.Log
import androidx.activity.result.ActivityResultCallback
import fblogin.CallbackResult

class ResultCallbackAdapter(private val owner: Any, val kind: Int) : ActivityResultCallback<CallbackResult> {

    override fun onActivityResult(result: CallbackResult) {
        Log.d("ResultCallbackAdapter", "$owner: login answered ${result.resultCode}")
    }
}
