/*
 * Robolectric tests of the radio schedule screen. Each test opens the screen through openSchedule.
 * By default that seeds a stored session and selects tomorrow, whose first row (row 0) is Morning
 * Drive. The test then uses that row's play button or action dialog and checks what the app did:
 * playback, follows on the backend, alarms and notifications, started intents and navigation.
 * Results arrive asynchronously, so the tests wait on them with Screens.waitUntil, which runs the
 * main looper, rather than asserting at once.
 */
package com.obrezo.app.ui.shows

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.obrezo.app.ObreZoApplication
import com.obrezo.app.R
import host.HostActivity
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import testing.Backend
import testing.Schedule.days
import testing.Schedule.openSchedule
import testing.Schedule.row
import testing.Schedule.rows
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class RadioShowsTest {

    /**
     * Restarts the backend replacement after every test, because aScheduleThatCannotLoadSaysSo
     * stops it. start returns at once when a replacement already answers, so in the usual case
     * this costs one probe.
     */
    @After
    fun backendBack() = Backend.start()

    @Test
    fun theScheduleShowsTheDaysAndEachDaysEvents() {
        // pickTomorrow = false leaves today selected, so today's shows are the first thing
        // checked.
        val activity = openSchedule(pickTomorrow = false)
        val days = days(activity)
        // Each day tab carries its LocalDateTime as the view tag, and the pager runs from today to
        // six days ahead.
        assertEquals(LocalDate.now(), (days.first().tag as LocalDateTime).toLocalDate())
        assertEquals(LocalDate.now().plusDays(6), (days.last().tag as LocalDateTime).toLocalDate())
        assertEquals(setOf("Morning Drive", "Night Grooves"), rows(activity).map { it.first }.toSet())

        days[1].performClick()
        // Tapping a tab loads that day's events asynchronously, so the rows are awaited rather
        // than read at once.
        Screens.waitUntil { rows(activity).map { it.first } == listOf("Morning Drive", "The Vault") }

        days[3].performClick()
        // The fourth tab's day has no shows, so the empty layout appears in place of event rows.
        Screens.waitUntil { activity.requireViewById<View>(R.id.empty_relative_layout).isShown }
        assertEquals("No shows on this day.", activity.requireViewById<TextView>(R.id.empty_text).text.toString())
    }

    @Test
    fun playingAnEventPlaysItsChannelsStream() {
        // Gives every stream a 3000 ms duration so that ShadowMediaPlayer knows the data source
        // and can prepare it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        val activity = openSchedule()
        row(activity, 0).requireViewById<Button>(R.id.event_play).performClick()

        // This is the same player that the row's play button drove, taken from the app's
        // dependency graph.
        val player = (activity.application as ObreZoApplication).appComponent.playerManagerProvider.get()
        Screens.waitUntil { player.isPlaying() }
        Screens.waitUntil { row(activity, 0).requireViewById<Button>(R.id.event_play).text == "Playing" }
        // playing holds the channel id of the event being played, and "ch-one" is the first
        // event's channel.
        assertEquals("ch-one", player.playing.value)
    }

    @Test
    fun followingAShowReachesTheBackendAndTheRow() {
        // Following needs a real member, so this logs in through the form, and the session token
        // it stores is read back below.
        val activity = openSchedule(logIn = true)
        action(activity, "Follow show")
        Screens.waitUntil { rows(activity)[0].second.endsWith("Following") }
        val token = activity.getSharedPreferences("session", Context.MODE_PRIVATE).getString("token", null)
        // The backend's follows list for that member must now hold the first event's show id.
        assertTrue(Backend.get("follows", token).contains("\"s-morning\""))

        action(activity, "Unfollow show")
        Screens.waitUntil { !rows(activity)[0].second.endsWith("Following") }
        assertEquals("[]", Backend.get("follows", token))
    }

    @Test
    fun aReminderIsSetForTheEventsStartAndNotifies() {
        val activity = openSchedule()
        action(activity, "Remind me")
        assertEquals("We will remind you when Morning Drive starts.", ShadowToast.getTextOfLatestToast())

        // nextScheduledAlarm is the alarm set by "Remind me", and it must fire at a future show
        // start, not now.
        val alarm = shadowOf(activity.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis())
        // Sending the alarm's PendingIntent plays the part of the alarm going off. waitUntil {
        // true } then idles the main looper once so the notification gets posted.
        alarm.operation!!.send()
        Screens.waitUntil { true }
        val notification = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Morning Drive", notification.extras.getString("android.title"))
    }

    @Test
    fun theCalendarIsOfferedTheEvent() {
        val activity = openSchedule()
        action(activity, "Add to calendar")

        // nextStartedActivity takes the intent off Robolectric's queue, so each test reads only
        // the one its action started.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals("Morning Drive", intent.getStringExtra(CalendarContract.Events.TITLE))
    }

    @Test
    fun sharingSendsTheShowsTextAndLink() {
        val activity = openSchedule()
        action(activity, "Share")

        val chooser = shadowOf(activity).nextStartedActivity
        // Sharing starts a chooser, and the SEND intent carrying the text is wrapped inside it as
        // EXTRA_INTENT.
        val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("Morning Drive with Mia Sol on ObreZo One: https://www.stream-site.example/shows/morning-drive", text)
    }

    @Test
    fun theEventsLinkOpens() {
        val activity = openSchedule()
        action(activity, "Open link")

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.obrezo.com/shows/morning-drive", intent.dataString)
    }

    @Test
    fun anEventOpensItsShowsDetails() {
        val activity = openSchedule()
        row(activity, 0).performClick()

        // Tapping a row itself, not its buttons, navigates to the show details with the show's id
        // as the showId argument.
        Screens.waitUntil { Screens.navHost(activity).navController.currentDestination?.id == R.id.radioShowDetailsFragment }
        assertEquals("s-morning", Screens.navHost(activity).navController.currentBackStackEntry!!.arguments!!.getString("showId"))
    }

    @Test
    fun aScheduleThatCannotLoadSaysSo() {
        // start makes sure a replacement answers and that it was launched by this run. stop then
        // ends it, and its checkNotNull fails if the one on 8765 came from outside the tests.
        Backend.start()
        Backend.stop()
        // withBackend = false keeps launch from starting the replacement again.
        val activity = openSchedule(pickTomorrow = false, withBackend = false)

        Screens.waitUntil { activity.requireViewById<View>(R.id.empty_relative_layout).isShown }
        assertEquals("The schedule could not be loaded.", activity.requireViewById<TextView>(R.id.empty_text).text.toString())
    }

    /** Picks an action of the first event. */
    private fun action(activity: HostActivity, name: String) {
        // The actions button opens a list dialog, and pickAction clicks an entry in it by its
        // text.
        row(activity, 0).requireViewById<View>(R.id.event_actions).performClick()
        Screens.pickAction(name)
    }
}
