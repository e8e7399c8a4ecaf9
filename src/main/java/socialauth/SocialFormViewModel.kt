/*
 * Base for the one-field forms that end a social sign-in. Subclasses pass submit a request, which
 * runs in the view model scope while isLoading is set. On success it tracks the given event and
 * moves to the next screen; on failure it shows the text from errorMessage. Both properties are
 * Compose state, so the form redraws when they change.
 */
package socialauth

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import viewmodel.BaseViewModel
import outcome.Failure
import outcome.Outcome
import outcome.Success

/** The one-field form that finishes a social sign-in: its error and its progress. */
abstract class SocialFormViewModel : BaseViewModel() {

    var error by mutableStateOf<String?>(null)
        protected set
    var isLoading by mutableStateOf(false)
        private set

    /** Runs the form's request: success records [event] and leads in, a failure shows its message. */
    protected fun submit(event: String, request: suspend () -> Outcome<*>) {
        // Set before the launch so the form shows progress at once.
        isLoading = true
        viewModelScope.launch {
            val outcome = request()
            // Cleared before the outcome is handled, whatever it is.
            isLoading = false
            when (outcome) {
                is Success -> {
                    eventTracker.track(event)
                    navigation.next()
                }
                is Failure -> error = errorMessage(outcome.exception)
            }
        }
    }

    /**
     * Subclasses override this to word particular errors.
     */
    protected open fun errorMessage(error: Throwable): String = resourceProvider.errorMessage(error)
}
