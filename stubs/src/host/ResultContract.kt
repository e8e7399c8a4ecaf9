/* Stand-in for the Facebook login SDK: the contract its login screen is started with. */
package host

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

/** Starts an intent for its result; [kind] 4 is the login screen's. */
class ResultContract(val kind: Int) : ActivityResultContract<Intent, ActivityResult>() {

    override fun createIntent(context: Context, input: Intent) = input

    override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)
}
