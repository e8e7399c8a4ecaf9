/*
 * Moves a backgrounded, playing app back to the front and checks that the activity status becomes
 * active again and that current-track updates restart with a fetched track.
 */
package com.obrezo.app

import appstatus.AppActivityStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppProcess
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class ProcessLifecycleForegroundTest {

    @Test
    fun backInTheForegroundTheChannelsCurrentTrackIsFetched() {
        val activity = AppProcess.playAChannelInTheBackground()
        val app = (activity.application as ObreZoApplication).appComponent
        Screens.controller.start().resume()
        // Runs after start and resume so that the process lifecycle has been delivered before the
        // status is read.
        AppProcess.waitForProcessLifecycle()

        assertEquals(AppActivityStatus.ACTIVE, app.appActivityStatusRepositoryProvider.get().state.value)
        val manager = app.channelCurrentTrackManagerProvider.get()
        Screens.waitUntil { manager.currentTrack.value != null }
        // Any of the three known titles passes, so the test does not depend on which track is
        // current when it is fetched.
        assertTrue(manager.currentTrack.value!!.title in listOf("Sunrise Avenue", "Open Road", "Coffee Steam"))
        assertTrue(manager.updateJob!!.isActive)
    }
}
