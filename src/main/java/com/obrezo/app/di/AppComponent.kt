/*
 * Builds the app's dependencies by hand. A provider made by single creates its instance on the
 * first get and shares it afterwards, while a plain Provider lambda creates a new instance on each
 * get. Many providers and functions are only aliases, so the different names that screens use lead
 * to the same session store, tracker, coordinator or backend client factory. Nothing is built
 * until it is first asked for.
 */
package com.obrezo.app.di

import android.content.Context
import android.content.SharedPreferences
import appstatus.AppActivityStatusRepository
import com.obrezo.app.R
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import episodes.EpisodesRepository
import followed.FollowedShowsRepository
import loginvm.LoginErrorMapper
import okhttp3.OkHttpClient
import player.PlayerManager
import radioshows.RadioShowsRepository
import remote.ApiDataSource
import remote.ApiService
import remote.Connectivity
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import session.AccountState
import session.SessionStore
import signin.SocialLoginCoordinator
import time.AppClock
import tracks.ChannelCurrentTrackManager
import analytics.AnalyticsTracker

/** The app-wide dependencies, built once by ObreZoApplication. */
class AppComponent(private val context: Context) {

    /**
     * Built once from the IO and Main dispatchers; dispatchers and dispatcherProvider both return
     * this same object.
     */
    private val dispatchers = AppDispatchers(Dispatchers.IO, Dispatchers.Main)

    fun dispatchers(): AppDispatchers = dispatchers

    fun dispatcherProvider(): AppDispatchers = dispatchers

    /**
     * clock and dateProvider both return this one clock.
     */
    private val clock = AppClock()

    fun clock(): AppClock = clock

    fun dateProvider(): AppClock = clock

    val playerManagerProvider: Provider<PlayerManager> = single { PlayerManager(context) }

    val appActivityStatusRepositoryProvider: Provider<AppActivityStatusRepository> = single { AppActivityStatusRepository() }

    /**
     * Its dependencies are resolved on the first get: the shared player, a new backend client, the
     * activity status and the long-lived scope.
     */
    val channelCurrentTrackManagerProvider: Provider<ChannelCurrentTrackManager> = single {
        ChannelCurrentTrackManager(
            playerManagerProvider.get(), loginGateway(), appActivityStatusRepositoryProvider.get(), schedulerProvider.get()
        )
    }

    /** The app's preferences: the session and the member's profile. */
    val preferencesProvider: Provider<SharedPreferences> = single {
        // Private mode limits the file to this app, and every SessionStore and the episodes
        // repository here read the same file.
        context.getSharedPreferences("session", Context.MODE_PRIVATE)
    }

    val sessionStoreProvider: Provider<SessionStore> = single { SessionStore(preferencesProvider.get()) }

    /**
     * Not a single: each get builds a new AccountState, though every one wraps the same session
     * store.
     */
    val accountStateProvider: Provider<AccountState> = Provider { AccountState(sessionStoreProvider.get()) }

    val eventTrackerProvider: Provider<AnalyticsTracker> = single { AnalyticsTracker() }
    /**
     * The onboarding and analytics names return the same tracker, so all their events end up in
     * one list.
     */
    val onboardingTrackerProvider: Provider<AnalyticsTracker> = eventTrackerProvider
    val analyticsProvider: Provider<AnalyticsTracker> = eventTrackerProvider

    fun analytics(): AnalyticsTracker = eventTrackerProvider.get()

    /**
     * Each get makes a new Connectivity over the app context.
     */
    val connectivityProvider: Provider<Connectivity> = Provider { Connectivity(context) }

    /**
     * Built once: the base address comes from a string resource and Gson converts the bodies.
     * Every backend client below shares this service and its OkHttp client.
     */
    val apiServiceProvider: Provider<ApiService> = single {
        Retrofit.Builder()
            .baseUrl(context.getString(R.string.api_base_url))
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    /** The backend calls, behind the names the screens give them. */
    fun loginGateway(): ApiDataSource = ApiDataSource(apiServiceProvider.get(), API_VERSION)

    /**
     * Each get returns a new ApiDataSource over the shared service, pinned to API_VERSION. The
     * aliases below share this provider, not one instance.
     */
    val remoteSourceProvider: Provider<ApiDataSource> = Provider { loginGateway() }
    val authRepositoryProvider: Provider<ApiDataSource> = remoteSourceProvider
    val profileRepositoryProvider: Provider<ApiDataSource> = remoteSourceProvider
    val memberRepositoryProvider: Provider<ApiDataSource> = remoteSourceProvider
    val memberServiceProvider: Provider<ApiDataSource> = remoteSourceProvider
    val eventsRepositoryProvider: Provider<ApiDataSource> = remoteSourceProvider

    /**
     * The shows repository keeps the one client it received when it was first built.
     */
    val radioShowsRepositoryProvider: Provider<RadioShowsRepository> = single { RadioShowsRepository(loginGateway()) }

    val episodesRepositoryProvider: Provider<EpisodesRepository> = single { EpisodesRepository(preferencesProvider.get()) }

    /** Episodes play on the app's one player. */
    fun episodePlayer(): PlayerManager = playerManagerProvider.get()

    private val appConfig by lazy { AppConfig(context) }

    fun appConfig(): AppConfig = appConfig

    /**
     * One followed-shows repository, built over its own backend client and the shared session
     * store.
     */
    val followedShowsRepositoryProvider: Provider<FollowedShowsRepository> = single {
        FollowedShowsRepository(loginGateway(), sessionStoreProvider.get())
    }

    fun apiClient(): ApiDataSource = loginGateway()

    fun accountGateway(): ApiDataSource = loginGateway()

    /** The one session store, behind the names the screens give it. */
    val userSessionProvider: Provider<SessionStore> = sessionStoreProvider
    val localSourceProvider: Provider<SessionStore> = sessionStoreProvider
    val sessionRepositoryProvider: Provider<SessionStore> = sessionStoreProvider
    val accountRepositoryProvider: Provider<SessionStore> = sessionStoreProvider
    val userStoreProvider: Provider<SessionStore> = sessionStoreProvider
    val memberStoreProvider: Provider<SessionStore> = sessionStoreProvider

    /**
     * Same as accountStateProvider: each get gives a new AccountState.
     */
    val accountManagerProvider: Provider<AccountState> = accountStateProvider

    /** Work that outlives a screen. */
    val schedulerProvider: Provider<CoroutineScope> = single { CoroutineScope(SupervisorJob() + Dispatchers.Main) }

    /**
     * Both sign-in names get this one coordinator instance, so the Facebook and Google flows use
     * the same object.
     */
    val socialLoginCoordinatorProvider: Provider<SocialLoginCoordinator> = single { SocialLoginCoordinator() }
    val facebookLoginServiceProvider: Provider<SocialLoginCoordinator> = socialLoginCoordinatorProvider
    val googleLoginServiceProvider: Provider<SocialLoginCoordinator> = socialLoginCoordinatorProvider

    fun loginErrorMapper(): LoginErrorMapper = LoginErrorMapper(context)

    /**
     * The returned Provider captures the delegated local, so each call of single makes one lazy,
     * which runs create on the first get and is thread-safe by lazy's default.
     */
    private fun <T : Any> single(create: () -> T): Provider<T> {
        val instance by lazy(create)
        return Provider { instance }
    }

    private companion object {
        const val API_VERSION = 19
    }
}
