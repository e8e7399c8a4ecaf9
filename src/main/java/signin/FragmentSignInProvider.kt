package signin

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.d_2

/** A sign-in bound to its fragment: offered through the coordinator while the fragment lives. */
abstract class FragmentSignInProvider(protected val fragment: Fragment) : SignInProvider {

    override fun initialize() {
        val coordinator = d_2.b(fragment).appComponent.socialLoginCoordinatorProvider.get()
        coordinator.register(this)
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                coordinator.unregister(this@FragmentSignInProvider)
            }
        })
    }
}
