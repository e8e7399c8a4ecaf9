/*
 * The status lives in one StateFlow that starts INACTIVE until an observer sets it.
 */
package appstatus

import kotlinx.coroutines.flow.MutableStateFlow

enum class AppActivityStatus { ACTIVE, INACTIVE }

/** Whether the app is in the foreground (ACTIVE) or the background (INACTIVE). */
class AppActivityStatusRepository {

    val state = MutableStateFlow(AppActivityStatus.INACTIVE)
}
