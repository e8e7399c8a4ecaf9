package resetpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.facebook.internal.x_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewmodel.BaseViewModel
import zf.Failure
import zf.Success

class RequestResetPasswordViewModel : BaseViewModel() {

    lateinit var resetPasswordUseCase: x_2

    private val loading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = loading

    fun sendEmail(email: String) {
        loading.value = true
        viewModelScope.launch {
            val outcome = withContext(dispatchers.io) { resetPasswordUseCase(email) }
            loading.value = false
            when (outcome) {
                is Success -> {
                    eventTracker.track("password_reset_requested")
                    navigation.next()
                }
                is Failure -> showError(outcome.exception)
            }
        }
    }

    fun finishFragment() {
        navigation.back()
    }
}
