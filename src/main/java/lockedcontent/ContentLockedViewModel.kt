/*
 * Backs the content-locked dialog; its collaborators are assigned from outside after construction,
 * and closing pops the dialog off the back stack.
 */
package lockedcontent

import androidx.lifecycle.ViewModel
import navwrappers.NavControllerNavigator
import usecases.SingleDependencyUseCase

/** The content-locked dialog: it records that it showed, and closes. */
class ContentLockedViewModel : ViewModel() {

    lateinit var sendContentLockedModalDisplayedAnalyticsUseCase: SingleDependencyUseCase
    lateinit var navigation: NavControllerNavigator

    fun onCloseClicked() {
        navigation.close()
    }
}
