/*
 * Drives the schedule screen for tests. openSchedule reaches RadioShowsFragment either through the
 * login form or by seeding a stored session token. It then waits for the first load and,
 * optionally, selects the second day tab. days reads the DatePagerView's tab strip. rows and row
 * read the RecyclerView, whose child 0 is a heading, so event index 0 is child 1. Only rows
 * currently laid out as children are seen.
 */
package testing

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obrezo.app.R
import com.obrezo.app.ui.shows.RadioShowsFragment
import com.obrezo.app.views.DatePagerView
import host.HostActivity
import org.robolectric.RuntimeEnvironment

/** Opens the schedule and reads its rows. */
object Schedule {

    /**
     * Logs in (as the seeded member, or with a stored session only), waits for the schedule to load
     * and picks tomorrow: Morning Drive at 8, then The Vault.
     */
    fun openSchedule(logIn: Boolean = false, pickTomorrow: Boolean = true, withBackend: Boolean = true): HostActivity {
        val activity = if (logIn) {
            Screens.launch().also {
                it.requireViewById<EditText>(R.id.email_field).setText("listener@example.com")
                it.requireViewById<EditText>(R.id.password_field).setText("radio-2024")
                it.requireViewById<Button>(R.id.login_button).performClick()
            }
        } else {
            // Seeding the token "stored" makes the app start already signed in. commit writes
            // synchronously, so the value is there before the activity reads it.
            RuntimeEnvironment.getApplication()
                .getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("token", "stored").commit()
            Screens.launch(withBackend)
        }
        Screens.waitUntil { Screens.current(activity) is RadioShowsFragment }
        // The loading layout hides once the first load ends, and selecting a day before then would
        // race it.
        Screens.waitUntil { !activity.requireViewById<View>(R.id.loading_relative_layout).isShown }
        if (pickTomorrow) {
            days(activity)[1].performClick()
            // Waiting for these exact titles proves that tomorrow's events, not today's, are on
            // screen.
            Screens.waitUntil { rows(activity).map { it.first } == listOf("Morning Drive", "The Vault") }
        }
        return activity
    }

    fun days(activity: HostActivity): List<View> {
        val tabs = activity.requireViewById<DatePagerView>(R.id.date_pager_view).getChildAt(0) as ViewGroup
        return (0 until tabs.childCount).map { tabs.getChildAt(it) }
    }

    fun list(activity: HostActivity) = activity.requireViewById<RecyclerView>(R.id.upcoming_shows_list_view)

    /** The event rows after the heading: their titles and details. */
    fun rows(activity: HostActivity): List<Pair<String, String>> {
        val list = list(activity)
        return (1 until list.childCount).map {
            val view = list.getChildAt(it)
            view.requireViewById<TextView>(R.id.event_title).text.toString() to view.requireViewById<TextView>(R.id.event_details).text.toString()
        }
    }

    fun row(activity: HostActivity, index: Int): View = list(activity).getChildAt(index + 1)
}
