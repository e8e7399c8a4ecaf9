/*
 * Routes the shows screens to a show's details, the login screen or the content-locked dialog.
 */
package navigation

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.obrezo.app.R
import radioshows.Show

/** The shows screens' routes, by [screen]: 6 the schedule, 5 a show's details, 2 the followed shows. */
class ScreenNavigator(private val navController: NavController, private val screen: Int) {

    fun toShowDetails(show: Show) {
        // A null title or slug goes as an empty string, while imageUrl may stay null; for example,
        // a show with no slug passes showSlug as an empty string.
        navController.navigate(
            R.id.radioShowDetailsFragment,
            bundleOf(
                "showTitle" to show.title.orEmpty(),
                "showId" to show.id,
                "showSlug" to show.slug.orEmpty(),
                "showImageUrl" to show.imageUrl
            )
        )
    }

    fun toLogin() {
        navController.navigate(R.id.loginFragment)
    }

    /** Tells the member that the content is locked. */
    fun toContentLocked() {
        navController.navigate(R.id.contentLockedDialogFragment)
    }
}
