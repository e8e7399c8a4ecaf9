package injection

import tracking.EventTracker
import viewmodel.BaseViewModel

object BaseViewModelInjector {

    @JvmStatic
    fun injectEventTracker(viewModel: BaseViewModel, eventTracker: EventTracker) {
        viewModel.eventTracker = eventTracker
    }
}
