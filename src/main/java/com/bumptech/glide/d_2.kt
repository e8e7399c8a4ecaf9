package com.bumptech.glide

import androidx.fragment.app.Fragment
import com.obrezo.app.ObreZoApplication
import com.obrezo.app.di.ScreenComponent

/** The app's accessor for a screen's component (not Glide's). */
object d_2 {

    @JvmStatic
    fun b(fragment: Fragment): ScreenComponent {
        val application = fragment.requireActivity().application as ObreZoApplication
        return ScreenComponent(fragment, application.appComponent)
    }
}
