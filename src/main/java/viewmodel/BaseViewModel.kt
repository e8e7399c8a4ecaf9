package viewmodel

import androidx.lifecycle.ViewModel
import com.obrezo.app.R
import com.obrezo.app.di.AppDispatchers
import com.obrezo.app.di.ResourceProvider
import navigation.NavigationHandler
import remote.ApiException
import session.AccountState
import tracking.EventTracker
import tracking.ScreenTracker

/** What every screen's view model is given by its fragment. */
abstract class BaseViewModel : ViewModel() {

    lateinit var resourceProvider: ResourceProvider
    lateinit var dispatchers: AppDispatchers
    lateinit var accountState: AccountState
    lateinit var screenTracker: ScreenTracker
    lateinit var eventTracker: EventTracker
    lateinit var navigation: NavigationHandler

    /** Called when the screen's view is created: the screen is shown and can navigate. */
    fun attachNavigation(handler: NavigationHandler) {
        navigation = handler
        screenTracker.trackScreen()
    }

    /** Shows the backend's message, or a network error for anything else. */
    protected fun showError(error: Throwable) {
        resourceProvider.showMessage(
            if (error is ApiException) error.message.orEmpty()
            else resourceProvider.getString(R.string.network_error)
        )
    }
}
