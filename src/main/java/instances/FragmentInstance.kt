/*
 * Wraps one fragment as a provider, so get always returns that same fragment. of is the only way
 * to make one.
 */
package instances

import androidx.fragment.app.Fragment
import javax.inject.Provider

/** Provides the one fragment it was made with. */
class FragmentInstance private constructor(private val fragment: Fragment) : Provider<Fragment> {

    override fun get(): Fragment = fragment

    companion object {
        @JvmStatic
        fun of(fragment: Fragment): Provider<Fragment> = FragmentInstance(fragment)
    }
}
