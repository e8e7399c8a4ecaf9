package com.obrezo.app

import android.app.Application
import com.obrezo.app.di.AppComponent

class ObreZoApplication : Application() {

    /** The app's dependency container; screens reach it through their screen component. */
    lateinit var appComponent: AppComponent
        private set

    override fun onCreate() {
        super.onCreate()
        appComponent = AppComponent(this)
    }
}
