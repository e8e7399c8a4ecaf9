/*
 * Launches the app's first activity under Robolectric and prints its title, followed by every
 * visible text on its own indented line, as a readable snapshot of the start screen.
 */
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Screens

/** The app's start command (README): opens the launcher activity and prints its first screen. */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val activity = Screens.launch()
        println("Screen: ${activity.title}")
        Screens.visibleTexts(activity.window.decorView).forEach { println("  $it") }
    }
}
