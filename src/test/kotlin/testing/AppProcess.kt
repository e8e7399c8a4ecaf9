/*
 * Sends the app to the background while it plays, for tests of background playback.
 * playAChannelInTheBackground starts the stream of tomorrow's first event, then pauses and stops
 * the activity through the controller that launch kept. It waits out ProcessLifecycleOwner's
 * delayed pause before returning, so callers see the app already backgrounded.
 */
package testing

import android.os.Looper
import android.widget.Button
import com.obrezo.app.ObreZoApplication
import com.obrezo.app.R
import host.HostActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import testing.Schedule.openSchedule
import testing.Schedule.row
import java.time.Duration

/**
 * Moves the app between the foreground and the background. ProcessLifecycleOwner is one per
 * process and follows the first app it starts with, so each of its tests runs in a fork of its own
 * (pom.xml).
 */
object AppProcess {

    /** Plays tomorrow's Morning Drive's channel, then leaves the app. */
    fun playAChannelInTheBackground(): HostActivity {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        val activity = openSchedule()
        row(activity, 0).requireViewById<Button>(R.id.event_play).performClick()
        val player = (activity.application as ObreZoApplication).appComponent.playerManagerProvider.get()
        Screens.waitUntil { player.isPlaying() }
        // controller is the one built when openSchedule launched, so this stops the very activity
        // whose row was played.
        Screens.controller.pause().stop()
        waitForProcessLifecycle()
        return activity
    }

    /** ProcessLifecycleOwner reports a pause a moment after the last activity pauses. */
    fun waitForProcessLifecycle() {
        // Advances the main looper's clock by a second so the delayed pause message gets
        // delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
