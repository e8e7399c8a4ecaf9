/*
 * Runs the email sign-up. The fragment passes the fields when the button is tapped, and the view
 * model checks the terms, the network, the email and the password, in that order, before asking
 * the use case to create the account. On success it refreshes the profile, tracks the event and
 * goes to the initial screen. Every earlier failure shows one message and stops the attempt.
 */
package auth

import account.AccountUpdater
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import account.AccountUseCases
import com.obrezo.app.R
import kotlinx.coroutines.launch
import validation.EmailValidator
import outcome.Failure
import outcome.Success

class SignUpEmailViewModel : SignUpBaseViewModel() {

    lateinit var signupUseCase: AccountUseCases
    lateinit var emailValidator: EmailValidator
    lateinit var accountUpdater: AccountUpdater

    /** The latest typed values; the sign-up itself takes the fields as they are when tapped. */
    var typedEmail = ""
        private set
    var typedPassword = ""
        private set

    private val mustAccept = MutableLiveData<Unit>()
    /** Emits when the member asks to sign up without accepting the terms. */
    val mustAcceptToS: LiveData<Unit> = mustAccept

    fun updateEmail(value: String) {
        typedEmail = value
    }

    fun updatePassword(value: String) {
        typedPassword = value
    }

    fun onLoginClicked() {
        navigation.toLogin()
    }

    fun onSignUpClicked(email: String, password: String, acceptToS: Boolean) {
        // The terms are checked first, so an unaccepted switch never reaches the network check or
        // the backend.
        if (!acceptToS) {
            mustAccept.value = Unit
            return
        }
        if (!connectivity.isOnline()) {
            errorPresenter.showMessage(errorPresenter.getString(R.string.network_error))
            return
        }
        viewModelScope.launch {
            // A thrown validation error is shown as it is and ends the attempt; otherwise the
            // returned problem, which may be none, is checked below.
            val problem = try {
                emailValidator.validate(email)
            } catch (e: Exception) {
                errorPresenter.showError(e)
                return@launch
            }
            // Email problems win over a missing password: a malformed email with an empty password
            // shows only the malformed message.
            val message = when {
                problem == EmailValidator.Problem.MALFORMED -> R.string.signup_email_malformed
                problem == EmailValidator.Problem.TAKEN -> R.string.signup_email_taken
                // The only password rule checked before the call is that the password is not
                // empty.
                password.isEmpty() -> R.string.login_password_missing
                else -> null
            }
            if (message != null) {
                errorPresenter.showMessage(errorPresenter.getString(message))
                return@launch
            }
            when (val outcome = signupUseCase.signUp(email, password)) {
                is Success -> {
                    // The account exists now: a profile that fails to load does not stop the member.
                    runCatching { accountUpdater.update(outcome.value) }
                    analytics.track("Sign Up Completed")
                    navigation.toInitial()
                }
                is Failure -> errorPresenter.showError(outcome.exception)
            }
        }
    }
}
