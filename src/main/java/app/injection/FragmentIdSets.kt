/*
 * Groups navigation destination ids into fixed sets on the companion object, built from R.id
 * constants. The playlist and show sets are combined by set union into the larger top-level and
 * main sets. Because of this, adding an id to showFragmentIds also adds it to both larger sets.
 * The class implements DestinationPolicy and keeps the AppFeatures it is given.
 */
package app.injection

import com.obrezo.rr.R
import features.AppFeatures
import navigation.DestinationPolicy

class FragmentIdSets(val appFeatures: AppFeatures) : DestinationPolicy {
    companion object {
        /**
         * Only mainFragmentIds includes this whole set, but curatorDetailFragment is also listed
         * separately in topLevelFragmentIds.
         */
        val playlistFragmentIds = setOf(
            R.id.playlistsNavigatorFragment,
            R.id.fullScreenPlaylistsFragment,
            R.id.playlistDetailFragment,
            R.id.curatorDetailFragment
        )

        /**
         * This set must stay declared above the combined sets. Companion properties initialize in
         * textual order, so a set declared later would still be null when the combined sets read
         * it.
         */
        val showFragmentIds = setOf(
            R.id.mixShowsNavigatorFragment,
            R.id.scheduledShowsNavigatorFragment,
            R.id.fullScreenFilteredShowsFragment,
            R.id.fullScreenScheduledShowsFragment,
            R.id.radioShowDetailsFragment
        )

        // Show, settings and premium screens plus likes, search and curator detail.
        val topLevelFragmentIds = showFragmentIds +
                setOf(
                    R.id.settingsFragment,
                    R.id.qualitySettingsSelectorFragment,
                    R.id.externalMediaPreferencesFragment,
                    R.id.privacySettingsFragment,
                    R.id.contactFragment,
                    R.id.offlineSettingsFragment
                ) +
                setOf(
                    R.id.premiumFragment,
                    R.id.premiumProcessingFragment,
                    R.id.paymentFailedFragment,
                    R.id.premiumPlansFragment
                ) +
                setOf(
                    R.id.likesFragment,
                    R.id.searchFragment,
                    R.id.curatorDetailFragment
                )

        // Channel, playlist and show screens plus likes, search and offline content.
        val mainFragmentIds = setOf(
            R.id.channelsNavigatorFragment,
            R.id.fullscreenChannelsFragment,
            R.id.channelDetailFragment
        ) + playlistFragmentIds + showFragmentIds + setOf(
            R.id.likesFragment,
            R.id.searchFragment,
            R.id.offlineModeContentFragment
        )
    }
}
