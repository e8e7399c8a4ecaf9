/*
 * Backs the premium plans screen. It exposes a plans state that starts as loading, works out how
 * long the account's current offer still has to run, and converts product prices to a monthly
 * figure. The two methods share no state. computeOfferExpiry reads the account through the
 * injected offer-expiry use case.
 */
package app.premium

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.products.NoOffer
import app.products.OtherOffer
import app.products.PeriodOffer
import app.products.ProductWithPrice
import app.products.TermUnit
import app.products.WindowOffer

import org.joda.time.DateTime
import org.joda.time.Duration

import app.base.BaseViewModel
import app.core.TaggedHolder
import app.logging.Logger
import app.mapping.toSubscription
import app.offers.FakeOfferExpiryDateTimeUseCase
import app.subscription.SubscriptionRepository
import javax.inject.Inject

class PremiumPlansViewModel : BaseViewModel() {

    @Inject
    lateinit var subscriptionRepository: SubscriptionRepository

    @Inject
    lateinit var holder: TaggedHolder

    @Inject
    lateinit var getFakeOfferExpiryDateTimeUseCase: FakeOfferExpiryDateTimeUseCase

    override val viewModelName = "PremiumPlansViewModel"

    private val logger = Logger("PremiumPlansViewModel")

    override val viewConfig = defaultViewConfig
        .copy(isPhonePortrait = true, isTabletLandscape = false)

    override val screenName = "AllProducts"

    /**
     * Typed as Any so any state object can be posted; it holds PlansLoading until something
     * replaces it.
     */
    private val products = MutableLiveData<Any>(PlansLoading)

    val productsState: LiveData<Any> = products

    /**
     * Time left until the fake offer expires, or null when there is no such offer.
     */
    fun computeOfferExpiry(): Duration? {
        val useCase = getFakeOfferExpiryDateTimeUseCase
        // A missing account value becomes null through the safe call on toSubscription, so offerOf
        // receives null.
        val sub = useCase.subscriptionRepository.accountStore.account.value.let {
            SubscriptionRepository.offerOf(it?.toSubscription())
        }

        // Period and window offers use their end time when it is set, otherwise start time plus
        // durationDays; with neither, the chain yields null and the function returns null before
        // the loop.
        var subscriptionExpiryTime = when (sub) {
            is NoOffer -> null
            is PeriodOffer -> sub.endTime ?: sub.startTime?.plus(Duration.standardDays(sub.durationDays))
            is WindowOffer -> sub.endTime ?: sub.startTime?.plus(Duration.standardDays(sub.durationDays))
            is OtherOffer -> null
            null -> null
        }

        // the day after the offer ends
            ?.plus(Duration.standardDays(1))
            ?: return null

        // sub cannot be null here, because a null offer has already returned. One period is 1 +
        // repeatIntervalDays days, so 29 gives 30 days.
        val freeMonthlyPeriod = Duration.standardDays(1 + sub!!.repeatIntervalDays().toLong())

        // move forward by whole periods until the time lies in the future
        while (subscriptionExpiryTime < DateTime.now()) {
            // Example: end plus one day lands on day 8 after start, the period is 30 days and now
            // is day 40; the time moves from day 8 to 38 to 68, so 28 days are returned.
            subscriptionExpiryTime = subscriptionExpiryTime.plus(freeMonthlyPeriod)
        }

        // time from now until the expiry
        return Duration(DateTime.now(), subscriptionExpiryTime)
    }

    /**
     * Converts the price of a product to a monthly price in micros, or null when its term unit is not known.
     */
    fun getEffectiveMonthlyPriceMicros(productWithPrice: ProductWithPrice): Long? {
        val price = productWithPrice.price
        val monthlyPrice: Number? = when (productWithPrice.product.termUnit) {
            // Each unit is scaled to a 30-day month; a yearly price of 120,000,000 micros gives
            // 10,000,000.
            TermUnit.DAY -> price.priceMicros * 30
            TermUnit.WEEK -> price.priceMicros * 4.285714f
            TermUnit.MONTH -> price.priceMicros
            TermUnit.YEAR -> price.priceMicros / 12f
            else -> {
                val termUnit = productWithPrice.product.termUnit
                val errorMessage =
                    "EffectiveMonthlyPriceMicros: API Product has unknown term unit '$termUnit'. Won't be able to calculate savings."
                logger.error(errorMessage)
                null
            }
        }
        // toLong drops any fraction left by the Float factors; an unknown unit gives null after
        // the error is logged.
        return monthlyPrice?.toLong()
    }
}
