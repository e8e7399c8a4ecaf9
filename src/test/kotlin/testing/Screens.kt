package testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import host.HostActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the app as its launcher does, and reads what its screens show. */
object Screens {

    fun launch(): HostActivity {
        Backend.start()
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // Screens whose step has not landed are not in the build yet: they open empty.
        navHost(activity).childFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                runCatching { super.instantiate(classLoader, className) }.getOrElse { Fragment() }
        }
        return activity
    }

    fun navHost(activity: HostActivity) =
        activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment

    fun current(activity: HostActivity): Fragment {
        return navHost(activity).childFragmentManager.primaryNavigationFragment!!
    }

    /** Runs the main looper until [condition] holds, while the app's network calls go on. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** The texts of the shown views, in layout order. */
    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString()).filter { it.isNotEmpty() }
        else -> emptyList()
    }
}
