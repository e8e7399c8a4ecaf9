/*
 * Builds the app's dependency container once when the process starts, then registers a process
 * lifecycle observer whose dependencies come from that container.
 */
package com.obrezo.app

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.obrezo.app.di.AppComponent
import usecases.SingleDependencyUseCase

class ObreZoApplication : Application() {

    /** The app's dependency container; screens reach it through their screen component. */
    lateinit var appComponent: AppComponent
        private set

    override fun onCreate() {
        super.onCreate()
        // Must be assigned before the observer below, because its dependencies are taken from this
        // container.
        appComponent = AppComponent(this)
        // The app's foreground and background: the activity status and the current-track updates.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ProcessLifecycleListener().apply {
            // Both values come from single providers, so the observer shares the same instances as
            // the rest of the app.
            setAppActivityStatusUseCase = SingleDependencyUseCase(appComponent.appActivityStatusRepositoryProvider.get())
            channelCurrentTrackManager = appComponent.channelCurrentTrackManagerProvider.get()
        })
    }
}
