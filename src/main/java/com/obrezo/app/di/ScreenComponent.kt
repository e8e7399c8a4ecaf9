package com.obrezo.app.di

import androidx.fragment.app.Fragment
import com.facebook.internal.E_2
import com.google.android.gms.common.internal.x_2
import passwordlogin.PasswordLoginUseCase
import tracking.ScreenTracker

/** The dependencies of one screen, with the app's component behind it. */
class ScreenComponent(private val fragment: Fragment, val appComponent: AppComponent) {

    fun resourceProvider(): ResourceProvider = ResourceProvider(fragment.requireContext().applicationContext)

    /** Shows the screen's errors to the member. */
    fun errorPresenter(): ResourceProvider = resourceProvider()

    fun navigationTracker(): ScreenTracker = screenTracker()

    fun screenTracker(): ScreenTracker =
        ScreenTracker(fragment.javaClass.simpleName, appComponent.eventTrackerProvider.get())

    fun loginUseCase(): PasswordLoginUseCase =
        PasswordLoginUseCase(appComponent.loginGateway(), appComponent.sessionStoreProvider.get(), 1)

    fun socialLoginUseCase(): E_2 {
        val sessionStore = appComponent.sessionStoreProvider.get()
        return E_2(sessionStore, x_2(appComponent.loginGateway(), sessionStore))
    }
}
