/*
 * Implements ex.b_2, whose get() uses the integer id fixed at construction to choose which object
 * to build or return, with the single upstream c_2 prg as its source. Each branch calls prg.get()
 * once and casts the result to the type that branch expects. It then either wraps the result in a
 * new object or, after passing it to qu.b_2.d, returns it unchanged. Several branches also read
 * the shared d_2.c dispatcher, and two branches build named databases through a_2.l builders. Any
 * id outside 0 to 28, including negative ids, falls through to the PlatformServices branch.
 */
package app.injection

import android.app.Application
import android.content.Context
import api.ApiClientImpl
import api.ApiService
import appsettings.AppSettingsRepository
import ax.g0_2
import browse.BrowseInteractor
import cache.AdapterCache
import com.obrezo.framework.storage.channels.ChannelsDatabase
import com.obrezo.framework.storage.performanceEvents.PerformanceEventsDatabase
import content.ContentRepository
import events.AppEventBus
import ex.c_2
import features.AppFeatures
import interactors.ContentInteractor
import interactors.PlaybackInteractor
import j7.i_2
import json.JsonSerializer
import jy.s0_2
import keyvalue.StringKeyValueAdapter
import loaders.ApiLoader
import loaders.BackgroundApiLoader
import network.ApiDataSource
import offline.OfflineContentDownloadImpl
import offline.OfflineDownloads
import persistence.LocalStore
import platform.PlatformServices
import playback.PlaybackController
import playback.PlaybackManager
import preferences.PreferencesStore
import premium.SubscriptionStateProvider
import qy.d_2
import qy.e_2
import remote.RemoteDataSource
import repositories.ServiceRepository
import repositories.StoreRepository
import resources.ResourceProvider
import settings.RemoteSettings
import settings.StoredSettings
import subscription.SubscriptionRepository
import z3.a_2

/**
 * prg is the only input for whichever branch id selects. If prg yields the wrong type for that id,
 * the mismatch shows up only when get() runs, as a failed cast.
 */
class DependencyProvider(
    val prg: c_2,
    val id: Int,
) : ex.b_2 {

    /**
     * The first argument is discarded, so this constructor builds the same provider as the primary
     * one.
     */
    constructor(ignored: Any?, prg: c_2, id: Int) : this(prg, id)

    /**
     * Nothing is cached, so every call reruns the branch. Constructing branches return a new
     * object each time, while pass-through branches return whatever prg yields.
     */
    override fun get(): Any {
        return when (id) {
            0 -> FragmentIdSets(
                prg.get()
                        as AppFeatures
            )

            1 -> SubscriptionStateProvider(
                prg.get()
                        as SubscriptionRepository
            )

            2 -> ContentInteractor(
                prg.get()
                        as ContentRepository
            )

            3 -> PlaybackInteractor(
                prg.get()
                        as PlaybackController
            )

            4 -> BrowseInteractor(
                prg.get()
                        as ContentRepository
            )

            5 -> {
                // This branch returns the application context, not the Application itself, and
                // that context is first passed to qu.b_2.d.
                val application = prg.get() as Application
                val context = application.applicationContext

                qu.b_2.d(context)
                context
            }

            6 -> PreferencesStore(
                prg.get()
                        as StringKeyValueAdapter
            )

            7 -> ResourceProvider(
                prg.get()
                        as Context
            )

            8 -> AdapterCache(
                prg.get()
                        as StringKeyValueAdapter
            )

            9 -> {
                val bus = prg.get() as AppEventBus

                qu.b_2.d(bus)
                bus
            }

            // Ids 9 and 10 run identical code, and so do ids 26, 27 and 28.
            10 -> {
                val bus = prg.get() as AppEventBus

                qu.b_2.d(bus)
                bus
            }

            11 -> JsonSerializer(
                prg.get()
                        as g0_2
            )

            12 -> RemoteDataSource(
                prg.get()
                        as ApiService
            )

            13 -> {
                val builder = a_2.l(
                    prg.get() as Context,
                    ChannelsDatabase::class.java,
                    "channels.db",
                )

                builder.p_3 = false
                builder.q = true
                builder.r = true

                // The three builder fields above are set before b() is called, so they are in
                // place when channels.db is built.
                val database = builder.b()

                database
            }

            14 -> {
                val database = prg.get() as LocalStore

                val instance: e_2 = s0_2.a
                val dispatcher = d_2.c

                // Branches 14, 19 and 24 pass the dispatcher to qu.b_2.d before building their
                // object, but branch 15 does not.
                qu.b_2.d(dispatcher)
                StoreRepository(
                    database, dispatcher
                )
            }

            15 -> {
                val service = prg.get() as ApiService

                val holder: e_2 = s0_2.a
                val dispatcher = d_2.c

                ServiceRepository(
                    service,
                    dispatcher,
                )
            }

            16 -> ApiDataSource(
                prg.get()
                        as ApiService
            )

            17 -> {
                val instance = prg.get() as ApiClientImpl

                qu.b_2.d(instance)
                instance
            }

            18 -> ApiLoader(
                prg.get()
                        as ApiService
            )

            19 -> {
                val service = prg.get() as ApiService

                val instance: e_2 = s0_2.a
                val dispatcher = d_2.c

                qu.b_2.d(dispatcher)
                BackgroundApiLoader(
                    service, dispatcher
                )
            }

            20 -> OfflineDownloads(
                prg.get()
                        as i_2
            )

            21 -> StoredSettings(
                prg.get()
                        as StringKeyValueAdapter
            )

            22 -> {
                val instance = prg.get() as OfflineContentDownloadImpl

                qu.b_2.d(instance)
                instance
            }

            23 -> {
                val repo = prg.get() as AppSettingsRepository

                qu.b_2.d(repo)
                repo
            }

            24 -> {
                val service = prg.get() as ApiService

                val instance: e_2 = s0_2.a
                val dispatcher = d_2.c

                qu.b_2.d(dispatcher)
                RemoteSettings(
                    service, dispatcher
                )
            }

            25 -> {
                val builder = a_2.l(
                    prg.get() as Context,
                    PerformanceEventsDatabase::class.java,
                    "performance_events.db",
                )

                // The migration is added through a() before b() builds performance_events.db. The
                // channels.db branch adds none.
                builder.a(PerformanceEventsDatabase.MIGRATION)

                builder.b()
            }

            26 -> {
                val manager = prg.get() as PlaybackManager

                qu.b_2.d(manager)
                manager
            }

            27 -> {
                val manager = prg.get() as PlaybackManager

                qu.b_2.d(manager)
                manager
            }

            28 -> {
                val manager = prg.get() as PlaybackManager

                qu.b_2.d(manager)
                manager
            }

            else -> {
                // Every unmatched id lands here, so prg must yield a Context or the cast throws.
                PlatformServices(prg.get() as Context)
            }
        }
    }
}
