/*
 * Launches HostActivity under Robolectric and holds the waits and lookups that the tests share.
 * launch keeps its ActivityController in controller, so later code can pause or stop that same
 * activity. navHost and current find the navigation host and the fragment it shows. waitUntil is
 * the synchronisation point: it idles the main looper over and over while real threads, such as
 * calls to the backend replacement, make progress. answerSignIn and pickAction act on a started
 * sign-in activity and on the latest alert dialog.
 */
package testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.InitializationProvider
import host.HostActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import standin.AccountFormActivity

/** Starts the app as its launcher does, and reads what its screens show. */
object Screens {

    /** The activity that [launch] started, to move it between the foreground and the background. */
    lateinit var controller: ActivityController<HostActivity>

    fun launch(withBackend: Boolean = true): HostActivity {
        if (withBackend) Backend.start()
        // Android starts the manifest's providers when the app's process starts; Robolectric does not.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.obrezo.app.androidx-startup")
        // setup takes the activity through create, start, resume and visible, as a launch from the
        // home screen would.
        controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        return controller.get()
    }

    fun navHost(activity: HostActivity) =
        activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment

    fun current(activity: HostActivity): Fragment {
        // This is the destination fragment on screen, and it throws a NullPointerException before
        // the first destination is added.
        return navHost(activity).childFragmentManager.primaryNavigationFragment!!
    }

    /**
     * Plays the part of a sign-in stand-in's screen that the app started: the account typed there
     * ([email], which may be empty, and [name]), or a cancel, goes back to the app.
     */
    fun answerSignIn(activity: HostActivity, email: String, name: String = "", cancel: Boolean = false) {
        val started = checkNotNull(shadowOf(activity).nextStartedActivityForResult) { "no sign-in screen was started" }
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(started.intent.component!!.className) as Class<AccountFormActivity>
        val screen = Robolectric.buildActivity(screenClass, started.intent).setup().get()
        screen.emailField.setText(email)
        screen.nameField.setText(name)
        (if (cancel) screen.cancelButton else screen.continueButton).performClick()
        // Hands the screen's result code and intent to the app as if the screen had finished and
        // returned to it.
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** Picks an item of the dialog on show by its text. */
    fun pickAction(name: String) {
        // Idling first lets the dialog posted by the click appear, and idling after the click lets
        // the item's handler run.
        waitUntil { true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val items = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        shadowOf(dialog).clickOnItem(items.indexOf(name))
        waitUntil { true }
    }

    /** Runs the main looper until [condition] holds, while the app's network calls go on. */
    fun waitUntil(condition: () -> Boolean) {
        // Allows ten seconds of wall-clock time, after which check throws
        // IllegalStateException("timed out").
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // The sleep gives background threads time to run between main-looper idles.
            Thread.sleep(20)
        }
    }

    /** The texts of the shown views, in layout order. */
    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        // An empty text falls back to the hint, and a view with neither is left out.
        view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString()).filter { it.isNotEmpty() }
        else -> emptyList()
    }
}
