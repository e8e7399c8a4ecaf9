/*
 * Holds the collaborators that each sign-up fragment assigns after it creates its view model. All
 * of them are lateinit, so reading one before it is set throws.
 */
package auth

import analytics.AnalyticsTracker
import androidx.lifecycle.ViewModel
import com.obrezo.app.di.ResourceProvider
import navigation.NavRouter
import remote.Connectivity
import session.SessionStore
import tracking.ScreenTracker

/** What the sign-up screens' view models are given by their fragments. */
abstract class SignUpBaseViewModel : ViewModel() {

    lateinit var errorPresenter: ResourceProvider
    lateinit var analytics: AnalyticsTracker
    lateinit var sessionRepository: SessionStore
    lateinit var navigationTracker: ScreenTracker
    lateinit var connectivity: Connectivity
    lateinit var navigation: NavRouter

    /** Called when the screen's view is created: the screen is shown and can navigate. */
    fun initialize(router: NavRouter) {
        // navigationTracker must already be assigned here, and navigation can be used only after
        // this call.
        navigation = router
        navigationTracker.trackScreen()
    }
}
