/*
 * Sets trackers and connectivity on view models by assigning their fields after construction,
 * through static methods for Java callers. Each call overwrites whatever the field held before.
 */
package injection

import analytics.AnalyticsTracker
import auth.SignUpBaseViewModel
import remote.Connectivity
import viewmodel.BaseViewModel
import viewmodel.ShowsBaseViewModel

object BaseViewModelInjector {

    @JvmStatic
    fun injectEventTracker(viewModel: BaseViewModel, eventTracker: AnalyticsTracker) {
        viewModel.eventTracker = eventTracker
    }

    @JvmStatic
    fun injectAnalytics(viewModel: ShowsBaseViewModel, analytics: AnalyticsTracker) {
        viewModel.analytics = analytics
    }

    @JvmStatic
    fun injectConnectivity(viewModel: SignUpBaseViewModel, connectivity: Connectivity) {
        viewModel.connectivity = connectivity
    }
}
