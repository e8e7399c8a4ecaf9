/*
 * Maps a login failure to a LoginError, putting the message in the field whose view should show
 * it: email, password or the general one.
 */
package loginvm

import android.content.Context
import com.obrezo.app.R
import passwordlogin.MissingFieldException
import remote.ApiException
import signin.AccountCollisionException

/** What went wrong with a login, by the error view that shows it. */
data class LoginError(val email: String? = null, val password: String? = null, val message: String? = null)

class LoginErrorMapper(private val context: Context) {

    /**
     * Cases are tried in order, and the first match wins; anything unrecognised falls through to
     * the network error.
     */
    fun map(error: Throwable): LoginError = when {
        error is MissingFieldException && error.field == MissingFieldException.Field.EMAIL ->
            LoginError(email = context.getString(R.string.login_email_missing))
        error is MissingFieldException -> LoginError(password = context.getString(R.string.login_password_missing))
        // For example, a 404 answer lands under the email field and a 401 under the password
        // field, both with the backend's own message.
        error is ApiException && error.code == 404 -> LoginError(email = error.message)
        error is ApiException && error.code == 401 -> LoginError(password = error.message)
        error is ApiException -> LoginError(message = error.message)
        error is AccountCollisionException -> LoginError(message = context.getString(R.string.social_account_collision))
        else -> LoginError(message = context.getString(R.string.network_error))
    }
}
