package com.obrezo.app.di

import android.content.Context
import com.obrezo.app.R
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import remote.ApiService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import session.AccountState
import session.SessionStore
import tracking.EventTracker

/** The app-wide dependencies, built once by ObreZoApplication. */
class AppComponent(private val context: Context) {

    private val dispatchers = AppDispatchers(Dispatchers.IO, Dispatchers.Main)

    fun dispatchers(): AppDispatchers = dispatchers

    val sessionStoreProvider: Provider<SessionStore> = single {
        SessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE))
    }

    val accountStateProvider: Provider<AccountState> = Provider { AccountState(sessionStoreProvider.get()) }

    val eventTrackerProvider: Provider<EventTracker> = single { EventTracker() }

    val apiServiceProvider: Provider<ApiService> = single {
        Retrofit.Builder()
            .baseUrl(context.getString(R.string.api_base_url))
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    private fun <T : Any> single(create: () -> T): Provider<T> {
        val instance by lazy(create)
        return Provider { instance }
    }
}
