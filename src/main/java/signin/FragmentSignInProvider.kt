/*
 * Base for sign-ins tied to a fragment's lifecycle. initialize makes the launcher and registers
 * the provider with the social login coordinator. When the fragment is destroyed, the provider is
 * unregistered and the launcher released.
 */
package signin

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import authmodel.SignInLauncher
import com.obrezo.app.di.ScreenComponents

/** A sign-in bound to its fragment: offered through the coordinator while the fragment lives. */
abstract class FragmentSignInProvider<L : SignInLauncher<*>>(protected val fragment: Fragment) : SignInProvider {

    /**
     * Unset until initialize runs, so using it earlier throws.
     */
    protected lateinit var launcher: L

    /** The launcher of the network's sign-in screen; made while the fragment is created. */
    protected abstract fun createLauncher(): L

    override fun initialize() {
        launcher = createLauncher()
        val coordinator = ScreenComponents.of(fragment).appComponent.socialLoginCoordinatorProvider.get()
        coordinator.register(this)
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // this@ names the provider, because a plain this here would be the lifecycle
                // observer.
                coordinator.unregister(this@FragmentSignInProvider)
                launcher.release()
            }
        })
    }
}
