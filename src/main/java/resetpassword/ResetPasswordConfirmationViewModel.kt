/*
 * The screen after a reset request: closing goes back, and contacting support opens an email app
 * addressed to the support address.
 */
package resetpassword

import android.content.Intent
import android.net.Uri
import com.obrezo.app.R
import viewmodel.BaseViewModel

class ResetPasswordConfirmationViewModel : BaseViewModel() {

    fun closeFragment() {
        navigation.back()
    }

    /** Opens the mail app with a message to the support address. */
    fun contactSupport() {
        val address = resourceProvider.getString(R.string.support_email)
        eventTracker.track("contact_support")
        // SENDTO with a mailto URI lets only email apps answer, and NEW_TASK lets the start
        // succeed from a context that is not an activity.
        navigation.startActivity(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
