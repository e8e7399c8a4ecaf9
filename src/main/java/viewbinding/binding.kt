/*
 * Provides a read-only property delegate that binds a fragment's view on first read and rebinds
 * only when the fragment has a different view.
 */
package viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A fragment's view binding, bound to its current view on first use and again for a new view. */
fun <T : Any> Fragment.binding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> = FragmentBinding(bind)

class FragmentBinding<T : Any>(private val bind: (View) -> T) : ReadOnlyProperty<Fragment, T> {

    private var view: View? = null
    private var value: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // requireView throws IllegalStateException when the fragment has no view, so the property
        // can be read only while the view exists.
        val current = thisRef.requireView()
        // Compared by identity: a recreated view gets a fresh binding instead of one pointing at
        // the destroyed view.
        if (current !== view) {
            value = bind(current)
            view = current
        }
        // value is set together with view, so it is non-null here.
        return value!!
    }
}
