/*
 * Starts the app's single activity, which inflates the host layout only after the framework's own
 * create step has run.
 */
package host

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.obrezo.app.R

/** The launcher activity: its layout holds the NavHostFragment that shows every screen. */
class HostActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_host)
    }
}
