package socialauth

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import auth.SocialLoginInfo
import com.obrezo.app.R
import kotlinx.coroutines.launch
import passwordlogin.MissingFieldException
import passwordlogin.PasswordLoginUseCase
import viewmodel.BaseViewModel
import zf.Failure
import zf.Success

/** Links a social sign-in to the existing account of its email, once its password is confirmed. */
class ConfirmPasswordViewModel : BaseViewModel() {

    lateinit var loginUseCase: PasswordLoginUseCase
    lateinit var loginInfo: SocialLoginInfo

    var password by mutableStateOf("")
        private set
    var error by mutableStateOf<String?>(null)
        private set
    var isLoading by mutableStateOf(false)
        private set

    fun updatePassword(value: String) {
        password = value
        error = null
    }

    fun onConfirmClicked() {
        isLoading = true
        viewModelScope.launch {
            val outcome = loginUseCase(loginInfo.email, password, loginInfo)
            isLoading = false
            when (outcome) {
                is Success -> {
                    eventTracker.track("Social Account Linked")
                    navigation.next()
                }
                is Failure -> error = if (outcome.exception is MissingFieldException) {
                    resourceProvider.getString(R.string.login_password_missing)
                } else {
                    resourceProvider.errorMessage(outcome.exception)
                }
            }
        }
    }
}
