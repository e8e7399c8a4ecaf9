/*
 * Checks the app's state when a channel keeps playing with no visible activity. The activity
 * status is inactive, the current-track update job is cleared, the channel appears in a
 * notification, and the player keeps playing. AppProcess.playAChannelInTheBackground brings the
 * app into that state before the assertions read singletons from the app component.
 */
package com.obrezo.app

import android.app.NotificationManager
import appstatus.AppActivityStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppProcess

@RunWith(RobolectricTestRunner::class)
class ProcessLifecycleBackgroundTest {

    @Test
    fun inTheBackgroundTheUpdatesStopAndTheChannelShowsInANotification() {
        val activity = AppProcess.playAChannelInTheBackground()
        val app = (activity.application as ObreZoApplication).appComponent

        assertEquals(AppActivityStatus.INACTIVE, app.appActivityStatusRepositoryProvider.get().state.value)
        assertNull(app.channelCurrentTrackManagerProvider.get().updateJob)
        // single() fails when there are no notifications or several, so a duplicate notification
        // fails the test as well.
        val notification = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("ObreZo One", notification.extras.getString("android.text"))
        assertTrue("the channel plays on", app.playerManagerProvider.get().isPlaying())
    }
}
