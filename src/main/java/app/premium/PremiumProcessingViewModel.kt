/*
 * Holds the premium processing screen's state. Two injected event buses each get a
 * PremiumProcessingListener bound to this view model, told apart by 0 and 1. Both listeners are
 * unsubscribed when the view model is cleared.
 */
package app.premium

import app.base.BaseViewModel
import app.base.ViewConfig
import app.core.AnalyticsTracker
import app.events.EventBus
import app.products.ProductWithPrice
import javax.inject.Inject

class PremiumProcessingViewModel : BaseViewModel() {

    override val viewModelName = "PremiumProcessingViewModel"

    override val openScreenEvent = "Open_Premium_Screen"

    override val screenName = "Processing"

    @Inject
    lateinit var billingResultStream: EventBus

    @Inject
    lateinit var transactionProcessingStateBus: EventBus

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    override val viewConfig = ViewConfig(true, false, false, true, false, true, true, true).copy(
        isTabletLandscape = false,
    )

    var transactionResult: ProductWithPrice? = null

    /**
     * Calls super first, then removes each listener from its own bus. The listener fields are set
     * at construction, so they exist when this runs.
     */
    override fun onCleared() {
        super.onCleared()
        billingResultStream.unsubscribe(onBillingResult)
        transactionProcessingStateBus.unsubscribe(onTransactionState)
    }

    private val onBillingResult = PremiumProcessingListener(this, 0)

    private val onTransactionState = PremiumProcessingListener(this, 1)
}
