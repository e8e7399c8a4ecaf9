/*
 * Works as a plain (Boolean) -> Unit function: true shows the loading layout, and false removes it
 * from the layout with GONE.
 */
package render

import android.view.View
import databinding.FragmentRadioShowsBinding

/** Renders a loading flag into a screen, by [kind]: 11 the schedule's loading layout. */
class BindingRenderer(private val binding: FragmentRadioShowsBinding, private val kind: Int) : (Boolean) -> Unit {

    override fun invoke(isLoading: Boolean) {
        binding.loadingRelativeLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
