/*
 * Presses the schedule's play button on two rows: row 1 holds a show that the access check
 * refuses, and row 0 a show that it allows. In the refused case the app must navigate to the
 * content-locked dialog, show it, log the modal analytics event exactly once and leave the player
 * stopped. Closing the dialog through its own view model must then return to the shows list. In
 * the allowed case playback must start with no navigation and no modal event.
 */
package com.obrezo.app.ui.mostlyPremium

import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import com.obrezo.app.ObreZoApplication
import com.obrezo.app.R
import host.HostActivity
import lockedcontent.ContentLockedViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import testing.Schedule.openSchedule
import testing.Schedule.row
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class ContentLockedTest {

    @Test
    fun playingAPremiumEventOpensTheLockedDialogOnceAndItClosesBack() {
        val activity = openSchedule()
        row(activity, 1).requireViewById<Button>(R.id.event_play).performClick()

        // Navigation completes asynchronously, so the destination is polled before the dialog
        // fragment is looked up among the nav host's children.
        Screens.waitUntil { destination(activity) == R.id.contentLockedDialogFragment }
        val dialog = Screens.navHost(activity).childFragmentManager.fragments.filterIsInstance<ContentLockedDialogFragment>().single()
        Screens.waitUntil { dialog.dialog?.isShowing == true }
        // Counting exact matches catches duplicates; for example, two modal events for a single
        // click would give 2 and fail.
        assertEquals(1, app(activity).analyticsProvider.get().events.count { it == "Content Locked Modal Displayed" })
        assertFalse(app(activity).playerManagerProvider.get().isPlaying())

        ViewModelProvider(dialog)[ContentLockedViewModel::class.java].onCloseClicked()
        Screens.waitUntil { destination(activity) == R.id.radioShowsFragment }
    }

    @Test
    fun anEventThatIsNotPremiumStillPlays() {
        // Gives every media source a 3000 ms duration with no preparation delay, so the shadow
        // player can prepare and report that it is playing.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        val activity = openSchedule()
        row(activity, 0).requireViewById<Button>(R.id.event_play).performClick()

        Screens.waitUntil { app(activity).playerManagerProvider.get().isPlaying() }
        assertEquals(R.id.radioShowsFragment, destination(activity))
        assertEquals(0, app(activity).analyticsProvider.get().events.count { it == "Content Locked Modal Displayed" })
    }

    private fun app(activity: HostActivity) = (activity.application as ObreZoApplication).appComponent

    private fun destination(activity: HostActivity) = Screens.navHost(activity).navController.currentDestination?.id
}
