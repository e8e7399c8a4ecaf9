/*
 * Base for screen view models. Its collaborators are lateinit properties the fragment assigns, and
 * reading one before assignment throws UninitializedPropertyAccessException.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import com.obrezo.app.di.AppDispatchers
import com.obrezo.app.di.ResourceProvider
import navigation.NavigationHandler
import session.AccountState
import analytics.AnalyticsTracker
import tracking.ScreenTracker

/** What every screen's view model is given by its fragment. */
abstract class BaseViewModel : ViewModel() {

    lateinit var resourceProvider: ResourceProvider
    lateinit var dispatchers: AppDispatchers
    lateinit var accountState: AccountState
    lateinit var screenTracker: ScreenTracker
    lateinit var eventTracker: AnalyticsTracker
    lateinit var navigation: NavigationHandler

    /** Called when the screen's view is created: the screen is shown and can navigate. */
    fun attachNavigation(handler: NavigationHandler) {
        navigation = handler
        // Each attach records a screen view, so a recreated view records another.
        screenTracker.trackScreen()
    }

    protected fun showError(error: Throwable) {
        // The resource provider decides how the error is shown.
        resourceProvider.showError(error)
    }
}
