/*
 * Checks the followed-shows list for the seeded member. openFollowedShows resets that member's
 * follows on the backend to exactly the given show ids, opens the list from the schedule's menu
 * and waits for one row per id. The tests read row titles from the RecyclerView's attached
 * children. They unfollow the first row and confirm that the backend keeps only the other show,
 * and they follow the empty view's image back to the schedule.
 */
package com.obrezo.app.ui.shows

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obrezo.app.R
import host.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Backend
import testing.Schedule.openSchedule
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class FollowedShowsTest {

    @Test
    fun aMemberWhoFollowsTwoShowsSeesBoth() {
        val activity = openFollowedShows("s-morning", "s-night")
        assertEquals("Radio shows", activity.title)
        assertEquals(listOf("Morning Drive", "Night Grooves"), titles(activity))
    }

    @Test
    fun unfollowingRemovesTheShowFromTheListAndTheBackend() {
        val activity = openFollowedShows("s-morning", "s-night")
        list(activity).getChildAt(0).requireViewById<View>(R.id.followed_show_unfollow).performClick()

        Screens.waitUntil { titles(activity) == listOf("Night Grooves") }
        // The regex collects every show id in the follows reply. For example, a reply that lists
        // only the night show gives a one-element list, so any follow left over would also fail
        // the test.
        assertEquals(listOf("s-night"), Regex("\"id\": \"(s-[a-z]+)\"").findAll(Backend.get("follows", token(activity))).map { it.groupValues[1] }.toList())
    }

    @Test
    fun withNoneFollowedTheEmptyViewLeadsToTheSchedule() {
        val activity = openFollowedShows()
        val emptyView = activity.requireViewById<View>(R.id.followed_shows_empty_view)
        Screens.waitUntil { emptyView.isShown }
        activity.requireViewById<View>(R.id.image_view).performClick()

        Screens.waitUntil { Screens.current(activity) is RadioShowsFragment }
    }

    /** Logged in as the seeded member, who follows [showIds] only, the schedule's menu opens the followed shows. */
    private fun openFollowedShows(vararg showIds: String): HostActivity {
        val activity = openSchedule(logIn = true, pickTomorrow = false)
        val token = token(activity)
        // Deleting all three known shows first makes the starting state independent of earlier
        // tests that used the same account.
        listOf("s-morning", "s-night", "s-vault").forEach { Backend.call("DELETE", "follows?showId=$it", token) }
        showIds.forEach { Backend.call("POST", "follows", token, "{\"showId\": \"$it\"}") }
        shadowOf(activity).clickMenuItem(R.id.menu_followed_shows)
        Screens.waitUntil { Screens.current(activity) is FollowedShowsListFragment }
        // With no ids there are no rows to wait for; the caller waits for the empty view instead.
        if (showIds.isNotEmpty()) Screens.waitUntil { titles(activity).size == showIds.size }
        return activity
    }

    private fun token(activity: HostActivity) =
        activity.getSharedPreferences("session", Context.MODE_PRIVATE).getString("token", null)

    private fun list(activity: HostActivity) = activity.requireViewById<RecyclerView>(R.id.recycler_view)

    /**
     * Only attached child views are read, so this returns the rows that are laid out, not the
     * adapter's whole data.
     */
    private fun titles(activity: HostActivity) = list(activity).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.followed_show_title).text.toString() }
    }
}
