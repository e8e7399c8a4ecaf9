/*
 * Opens a show's details from the first schedule row and checks the header, the event and episode
 * rows, episode playback, following, sharing, reminders and following after the session ends. The
 * tall qualifier lets the RecyclerView lay out every row, because itemsOf only sees attached
 * children and looks up each item view by id inside them. openDetails waits until both episodes
 * are bound, so every test starts on a fully loaded screen. Playback, follow and navigation
 * results complete asynchronously, so the tests poll for them.
 */
package com.obrezo.app.ui.shows

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obrezo.app.ObreZoApplication
import com.obrezo.app.R
import host.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import testing.Backend
import testing.Schedule.openSchedule
import testing.Schedule.row
import testing.Screens

/** A tall screen, so that all the show's rows are laid out. */
@Config(qualifiers = "w400dp-h1600dp")
@RunWith(RobolectricTestRunner::class)
class RadioShowDetailsTest {

    @Test
    fun theShowsHeaderEventsAndEpisodesShow() {
        val activity = openDetails()
        assertEquals("Morning Drive", activity.title)
        assertEquals("Mia Sol", text(activity, R.id.show_artists))
        assertEquals("Listen live on ObreZo One", text(activity, R.id.show_channel))
        // Four event rows are expected; rows of other types have no event_title view, so
        // mapNotNull drops them.
        assertEquals(4, itemsOf(activity, R.id.event_title).size)
        // Episodes are listed newest first, so the second episode's row comes before the first's.
        assertEquals(listOf("Second Drive", "First Drive"), itemsOf(activity, R.id.episode_title).map { it.text.toString() })
        assertTrue(itemsOf(activity, R.id.episode_details)[0].text.startsWith("Mia Sol · New"))
    }

    @Test
    fun playingAnEpisodePlaysItsAudioAndTheRowSaysSo() {
        // A 3000 ms duration lets the shadow player prepare the episode's audio and report that it
        // is playing.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        val activity = openDetails()
        (itemsOf(activity, R.id.episode_play)[0]).performClick()

        val player = (activity.application as ObreZoApplication).appComponent.playerManagerProvider.get()
        Screens.waitUntil { player.isPlaying() }
        // The player's playing value holds the episode id, and row 0 is the second episode.
        assertEquals("ep-morning-2", player.playing.value)
        Screens.waitUntil { itemsOf(activity, R.id.episode_play)[0].text == "Playing" }
        val preferences = activity.getSharedPreferences("session", Context.MODE_PRIVATE)
        // getLong returns 0 when the key is missing, so any positive value shows that the play was
        // recorded under the episode's played key.
        assertTrue("the history has it", preferences.getLong("played.ep-morning-2", 0) > 0)
    }

    @Test
    fun followingChangesTheFollowStateOnTheBackend() {
        val activity = openDetails(logIn = true)
        val follow = activity.requireViewById<Button>(R.id.show_follow)
        // Polls until the button is enabled before clicking, so the click acts on the follow state
        // once it has loaded.
        Screens.waitUntil { follow.isEnabled }
        follow.performClick()

        Screens.waitUntil { follow.text == "Unfollow show" }
        val token = activity.getSharedPreferences("session", Context.MODE_PRIVATE).getString("token", null)
        assertTrue(Backend.get("follows", token).contains("\"s-morning\""))
        follow.performClick()
        Screens.waitUntil { follow.text == "Follow show" }
        // After the unfollow, the backend's follows reply must be an empty JSON array.
        assertEquals("[]", Backend.get("follows", token))
    }

    @Test
    fun sharingTheShowSendsItsTextAndLink() {
        val activity = openDetails()
        activity.requireViewById<Button>(R.id.show_share).performClick()

        // The share action starts a chooser; its wrapped EXTRA_INTENT carries the text, which
        // combines title, artist, channel and link.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(
            "Morning Drive with Mia Sol on ObreZo One: https://www.stream-site.example/shows/morning-drive",
            chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)
        )
    }

    @Test
    fun anUpcomingEventGetsItsReminderAsOnTheSchedule() {
        val activity = openDetails()
        itemsOf(activity, R.id.event_actions)[0].performClick()
        Screens.pickAction("Remind me")

        // Any scheduled alarm counts as the reminder; the test does not check the alarm's time.
        assertNotNull(shadowOf(activity.getSystemService(AlarmManager::class.java)).nextScheduledAlarm)
    }

    @Test
    fun followingWhileLoggedOutOpensTheLoginScreen() {
        val activity = openDetails()
        // the session ends while the show is on screen
        activity.getSharedPreferences("session", Context.MODE_PRIVATE).edit().clear().commit()
        // With the session preferences cleared there is no stored token when the follow button is
        // clicked.
        activity.requireViewById<Button>(R.id.show_follow).performClick()

        Screens.waitUntil { Screens.navHost(activity).navController.currentDestination?.id == R.id.loginFragment }
    }

    /** From the schedule: tomorrow's Morning Drive opens its show. */
    private fun openDetails(logIn: Boolean = false): HostActivity {
        val activity = openSchedule(logIn)
        row(activity, 0).performClick()
        Screens.waitUntil { Screens.current(activity) is RadioShowDetailsFragment }
        Screens.waitUntil { itemsOf(activity, R.id.episode_title).size == 2 }
        return activity
    }

    private fun text(activity: HostActivity, id: Int) = activity.requireViewById<TextView>(id).text.toString()

    /** The views of [id] in the content's rows, in order. */
    private fun itemsOf(activity: HostActivity, id: Int): List<TextView> {
        val list = activity.requireViewById<RecyclerView>(R.id.recyclerview)
        // findViewById returns null in rows without that id, and mapNotNull drops those rows while
        // keeping the order of the children.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id) }
    }
}
