/*
 * Passes through the source provider's fragment on each get, so it returns whatever fragment that
 * provider holds at the time.
 */
package factories

import androidx.fragment.app.Fragment
import javax.inject.Provider

/**
 * The fragment that hosts the sign-ins: their activity results are registered on it. [kind] is
 * the caller's role id; this factory has the one role.
 */
class BoundFragmentFactory(private val source: Provider<Fragment>, private val kind: Int) : Provider<Fragment> {

    override fun get(): Fragment = source.get()
}
