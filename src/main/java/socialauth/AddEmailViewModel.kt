/*
 * The screen sets the provider and token, and the member types an address. Continue then adds the
 * address to that identity and logs in, with the shared submit handling progress, tracking and
 * errors.
 */
package socialauth

import addemail.AddEmailUseCase
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import account.AccountUseCases
import outcome.Failure

/** Finishes a social sign-in that came without an email: the member adds one, then is logged in. */
class AddEmailViewModel : SocialFormViewModel() {

    lateinit var addEmailUseCase: AddEmailUseCase
    lateinit var loginUseCase: AccountUseCases

    var identityProvider = ""
    var userToken = ""
    var displayName = ""

    var email by mutableStateOf("")
        private set

    fun updateEmail(value: String) {
        email = value
        // Editing clears the previous error message.
        error = null
    }

    fun onContinueClicked() = submit("Social Email Added") {
        try {
            // The steps run in order, so the login is tried only after the email was added. An
            // exception from either step becomes a Failure; otherwise the login's outcome decides.
            addEmailUseCase(identityProvider, userToken, email)
            loginUseCase.socialLogin(identityProvider, userToken)
        } catch (e: Exception) {
            Failure(e)
        }
    }
}
