/*
 * Asks the backend to send a password reset email and exposes a loading flag while the request
 * runs. When the request ends, success moves to the next screen and failure shows the error.
 */
package resetpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import usecase.PasswordResetOrHistoryUseCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewmodel.BaseViewModel
import outcome.Failure
import outcome.Success

class RequestResetPasswordViewModel : BaseViewModel() {

    /**
     * Must be set before sendEmail is called, because reading it unset throws.
     */
    lateinit var resetPasswordUseCase: PasswordResetOrHistoryUseCase

    private val loading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = loading

    fun sendEmail(email: String) {
        loading.value = true
        viewModelScope.launch {
            // The request runs on the io dispatcher, and the lines after it resume in
            // viewModelScope on the main thread, where LiveData values may be set directly.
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
