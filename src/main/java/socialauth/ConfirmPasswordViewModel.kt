/*
 * The member types the password of the existing account, and confirm runs the password login with
 * the social login info's email and the info itself. loginInfo must be set first, or reading it
 * throws.
 */
package socialauth

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import auth.SocialLoginInfo
import com.obrezo.app.R
import passwordlogin.MissingFieldException
import passwordlogin.PasswordLoginUseCase

/** Links a social sign-in to the existing account of its email, once its password is confirmed. */
class ConfirmPasswordViewModel : SocialFormViewModel() {

    lateinit var loginUseCase: PasswordLoginUseCase
    lateinit var loginInfo: SocialLoginInfo

    var password by mutableStateOf("")
        private set

    fun updatePassword(value: String) {
        password = value
        error = null
    }

    fun onConfirmClicked() = submit("Social Account Linked") { loginUseCase(loginInfo.email, password, loginInfo) }

    /**
     * Only a missing-field error gets the password-missing text; others use the base mapping.
     */
    override fun errorMessage(error: Throwable): String =
        if (error is MissingFieldException) resourceProvider.getString(R.string.login_password_missing)
        else super.errorMessage(error)
}
