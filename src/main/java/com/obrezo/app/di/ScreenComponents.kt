/*
 * Finds a fragment's screen component through its activity's application. The application must be
 * ObreZoApplication, or the cast throws. Each call builds a new component.
 */
package com.obrezo.app.di

import androidx.fragment.app.Fragment
import com.obrezo.app.ObreZoApplication

/** The app's accessor for a screen's component. */
object ScreenComponents {

    @JvmStatic
    fun of(fragment: Fragment): ScreenComponent {
        val application = fragment.requireActivity().application as ObreZoApplication
        return ScreenComponent(fragment, application.appComponent)
    }
}
