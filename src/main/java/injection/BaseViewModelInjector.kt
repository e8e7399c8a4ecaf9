package injection

import analytics.AnalyticsTracker
import auth.SignUpBaseViewModel
import remote.Connectivity
import viewmodel.BaseViewModel

object BaseViewModelInjector {

    @JvmStatic
    fun injectEventTracker(viewModel: BaseViewModel, eventTracker: AnalyticsTracker) {
        viewModel.eventTracker = eventTracker
    }

    @JvmStatic
    fun injectConnectivity(viewModel: SignUpBaseViewModel, connectivity: Connectivity) {
        viewModel.connectivity = connectivity
    }
}
