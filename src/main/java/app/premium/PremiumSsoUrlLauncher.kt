/*
 * Runs one of three premium actions for a PremiumViewModel, chosen by the variant given at
 * construction: refreshing its state, opening subscription management, or opening a premium SSO
 * link. Each link path casts the navigator to Navigator and uses its activity or its link handler.
 */
package app.premium

import android.content.Intent
import android.net.Uri

import app.base.AppStore
import app.navigation.Navigator
import app.navigation.UrlLauncher

internal class PremiumSsoUrlLauncher(
    private val variant: Int,
    private val viewModel: PremiumViewModel,
) {

    /**
     * 1 opens subscription management, 0 refreshes, and any other value opens the SSO link.
     */
    suspend fun launch() = when (variant) {
        1 -> openManageSubscription()
        0 -> refreshState()
        else -> openSsoUrl()
    }

    private suspend fun refreshState() {
        viewModel.refreshState()
    }

    private suspend fun openManageSubscription() {
        val analyticsUseCase = viewModel.sendManageSubscriptionTapAnalyticsUseCase
        // The tap is reported to both the analytics sender and the event tracker before any
        // navigation happens.
        analyticsUseCase.analyticsSender.sendEvent("Manage_Subscription_Tapped", emptyMap())
        analyticsUseCase.eventTracker.track("Manage Subscription Tapped")

        // Google Play subscriptions are managed in the Play Store.
        if (viewModel.subscriptionUiState.value?.isGooglePlay == true) {
            (viewModel.navigator() as Navigator).activity.startActivity(
                Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/account/subscriptions"))
            )
            // Returning here stops Google Play users from also getting the SSO page.
            return
        }

        // Otherwise open the management page through an SSO link.
        val url = viewModel.getManageSubscriptionSsoUrlUseCase.invoke(viewModel.account())
        UrlLauncher.openUrl((viewModel.navigator() as Navigator).linkHandler, url, false)
    }

    private suspend fun openSsoUrl() {
        val url = viewModel.getPremiumSsoUrlUseCase.invoke(viewModel.account())
        // Amazon store builds open the link in a browser from the activity; all others go through
        // the link handler.
        when (viewModel.appStore) {
            AppStore.AMAZON -> {
                UrlLauncher.openInBrowser((viewModel.navigator() as Navigator).activity, url)
            }
            else -> {
                UrlLauncher.openUrl((viewModel.navigator() as Navigator).linkHandler, url, false)
            }
        }
    }
}
