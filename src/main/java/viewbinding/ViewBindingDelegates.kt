/*
 * Gives Java callers a static way to build the fragment binding delegate.
 */
package viewbinding

import android.view.View
import androidx.fragment.app.Fragment

object ViewBindingDelegates {

    @JvmStatic
    fun <T : Any> viewBinding(fragment: Fragment, bind: (View) -> T): FragmentBinding<T> = FragmentBinding(bind)
}
