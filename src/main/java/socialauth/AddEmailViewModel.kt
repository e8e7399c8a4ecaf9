package socialauth

import addemail.AddEmailUseCase
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.facebook.internal.E_2
import kotlinx.coroutines.launch
import viewmodel.BaseViewModel
import zf.Failure
import zf.Success

/** Finishes a social sign-in that came without an email: the member adds one, then is logged in. */
class AddEmailViewModel : BaseViewModel() {

    lateinit var addEmailUseCase: AddEmailUseCase
    lateinit var loginUseCase: E_2

    var identityProvider = ""
    var userToken = ""
    var displayName = ""

    var email by mutableStateOf("")
        private set
    var error by mutableStateOf<String?>(null)
        private set
    var isLoading by mutableStateOf(false)
        private set

    fun updateEmail(value: String) {
        email = value
        error = null
    }

    fun onContinueClicked() {
        isLoading = true
        viewModelScope.launch {
            val outcome = try {
                addEmailUseCase(identityProvider, userToken, email)
                loginUseCase.socialLogin(identityProvider, userToken)
            } catch (e: Exception) {
                Failure(e)
            }
            isLoading = false
            when (outcome) {
                is Success -> {
                    eventTracker.track("Social Email Added")
                    navigation.next()
                }
                is Failure -> error = resourceProvider.errorMessage(outcome.exception)
            }
        }
    }
}
