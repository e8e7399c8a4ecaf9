package com.obrezo.app.di

import android.content.Context
import com.obrezo.app.R

/** The app's settings from its resources. */
class AppConfig(context: Context) {

    /** For how many days a new episode is marked new. */
    val newEpisodeDays: Int = context.resources.getInteger(R.integer.new_episode_days)
}
