/*
 * Resolves one binding per instance: providerId, fixed at construction, chooses the branch of get
 * that runs, and sourceProvider supplies that branch's single input. Most branches cast the
 * source's value to the type they expect and build a new repository, data source, cache or
 * launcher around it. A few return the source's value itself after passing it to qu.b_2.d. Several
 * branches also hand qy.d_2.c to the object they build. Both fields are read-only and nothing is
 * cached, so each get on a constructing branch yields a new object.
 */
package app.di

import android.content.Context
import android.provider.Settings
import api.AudioAddictService
import ax.l0_2
import build.BuildType
import com.obrezo.framework.networking.dataTransferObjects.SubscriptionDto
import com.obrezo.framework.storage.playlists.PlaylistsDatabase
import com.obrezo.rr.R
import config.AndroidIdProvider
import config.BuildConfigSettings
import connectivity.ConnectivityMonitor
import datasources.ApiSourceA
import datasources.ApiSourceB
import datasources.ApiSourceC
import datasources.StringKeyValueRepository
import diskcache.DiskCacheDirectory
import domain.ShowRepository
import files.FileCacheA
import files.FileCacheB
import helpers.ContextHelper
import http.OkHttpRepository
import imagecache.GlideDiskCacheWrapper
import images.ImageLoaderFactory
import keyvalue.KeyValuePersistence
import keyvalue.StringKeyValueAdapter
import kotlin.NoWhenBranchMatchedException
import localstorage.LocalStorageCache
import networking.NetworkingBlocker
import okhttp3.OkHttpClient
import persistence.KeyValueRepository
import playback.PlaybackManager
import playlistsources.RemotePlaylistSource
import playliststorage.PlaylistStore
import playlistsync.PlaylistSyncRepository
import playlistsync.RemoteDataSource
import preferences.KeepScreenOnRepository
import scope.ScopeProvider
import scopehelpers.ScopeHelper
import settings.AppSettingsRepository
import shows.ShowDataSource
import signin.SignInOptions
import app.auth.signin.GoogleSignInLauncher
import votes.TrackVoteDao
import votes.TrackVoteRepository

/**
 * sourceProvider must yield the type that the chosen providerId casts to; a mismatch surfaces as
 * ClassCastException only when get is called, not at construction. Any providerId outside 0 to 28,
 * negatives included, falls through to the LocalStorageCache branch.
 */
class AppServiceProvider(val sourceProvider: ex.c_2<*>, val providerId: Int) : ex.b_2<Any> {

    /**
     * component is accepted and discarded, so this behaves exactly like the primary constructor
     * with the same sourceProvider and providerId.
     */
    constructor(component: Any?, sourceProvider: ex.c_2<*>, providerId: Int) : this(sourceProvider, providerId)

    /**
     * sourceProvider.get is called once per invocation, inside the chosen branch, so the
     * dependency is fetched anew on every call.
     */
    override fun get(): Any = when (providerId) {
        0 -> (sourceProvider.get() as PlaybackManager).also { qu.b_2.d(it) }
        1 -> TrackVoteRepository(sourceProvider.get() as TrackVoteDao)
        2 -> {
            val store = sourceProvider.get() as PlaylistStore
            val dispatcher = qy.d_2.c
            qu.b_2.d(dispatcher)
            PlaylistSyncRepository(store, dispatcher)
        }
        3 -> {
            // Builds the database file named playlists.db from the context; the three builder
            // fields are set before b() so they are in place when it creates the
            // PlaylistsDatabase.
            val builder = z3.a_2.l(sourceProvider.get() as Context, PlaylistsDatabase::class.java, "playlists.db")
            builder.p_3 = false
            builder.q = true
            builder.r = true
            builder.b() as PlaylistsDatabase
        }
        4 -> {
            val apiService = sourceProvider.get() as AudioAddictService
            val dispatcher = qy.d_2.c
            qu.b_2.d(dispatcher)
            RemotePlaylistSource(apiService, dispatcher)
        }
        5 -> {
            val buildType = sourceProvider.get() as BuildType
            // Each build type selects its own settings variant
            when (buildType.ordinal) {
                0 -> BuildConfigSettings(1)
                1 -> BuildConfigSettings(0)
                else -> throw NoWhenBranchMatchedException()
            }
        }
        6 -> StringKeyValueRepository(sourceProvider.get() as StringKeyValueAdapter)
        // Ids 7 and 9 both return the AppSettingsRepository from their own sourceProvider as it
        // is, so the same type is reachable under two bindings.
        7 -> (sourceProvider.get() as AppSettingsRepository).also { qu.b_2.d(it) }
        8 -> KeepScreenOnRepository(sourceProvider.get() as AppSettingsRepository)
        9 -> (sourceProvider.get() as AppSettingsRepository).also { qu.b_2.d(it) }
        10 -> ApiSourceA(sourceProvider.get() as AudioAddictService)
        11 -> ApiSourceB(sourceProvider.get() as AudioAddictService)
        12 -> ApiSourceC(sourceProvider.get() as AudioAddictService)
        13 -> {
            val apiService = sourceProvider.get() as AudioAddictService
            val dispatcher = qy.d_2.c
            qu.b_2.d(dispatcher)
            RemoteDataSource(apiService, dispatcher)
        }
        14 -> ShowRepository(sourceProvider.get() as ShowDataSource)
        15 -> ContextHelper(sourceProvider.get() as Context)
        16 -> GoogleSignInLauncher(sourceProvider.get() as androidx.fragment.app.b_2)
        17 -> ScopeHelper(sourceProvider.get() as ScopeProvider)
        18 -> {
            val context = sourceProvider.get() as Context
            // The two DiskCacheDirectory values differ only in their second argument, 0 or 1, and
            // each is paired with its own size bound as marked.
            GlideDiskCacheWrapper(
                kn.g(DiskCacheDirectory(context, 0), 20971520L), // 20 MiB
                kn.g(DiskCacheDirectory(context, 1), 1099511627776L) // 1 TiB
            )
        }
        19 -> ImageLoaderFactory(sourceProvider.get() as Context)
        // The client id is read from the string resources of whichever Context the source
        // supplies; a missing resource throws Resources.NotFoundException.
        20 -> SignInOptions((sourceProvider.get() as Context).getString(R.string.default_web_client_id))
        // A new ax.g0_2 is built from a new ax.d0_2(0) on every call, so separate
        // KeyValueRepository instances do not share it.
        21 -> KeyValueRepository(
            sourceProvider.get() as KeyValuePersistence,
            ax.g0_2(ax.d0_2(0))
        )
        22 -> {
            val context = sourceProvider.get() as Context
            val dispatcher = qy.d_2.c
            qu.b_2.d(dispatcher)
            // Ids 22 and 23 both root their cache at the same context.filesDir and differ only in
            // the class they build.
            FileCacheA(context.filesDir, dispatcher)
        }
        23 -> {
            val context = sourceProvider.get() as Context
            val dispatcher = qy.d_2.c
            qu.b_2.d(dispatcher)
            FileCacheB(context.filesDir, dispatcher)
        }
        24 -> {
            val client = sourceProvider.get() as OkHttpClient
            val dispatcher = qy.d_2.c
            qu.b_2.d(dispatcher)
            OkHttpRepository(client, dispatcher)
        }
        // Settings.Secure.getString returns null when the ANDROID_ID entry is absent, so
        // AndroidIdProvider may receive null.
        25 -> AndroidIdProvider(
            Settings.Secure.getString(
                (sourceProvider.get() as Context).contentResolver,
                Settings.Secure.ANDROID_ID
            )
        )
        26 -> NetworkingBlocker(sourceProvider.get() as ConnectivityMonitor)
        // No wrapper is built here: the value is whatever b on the source's ax.g0_2 returns for
        // the List and SubscriptionDto classes passed to l0_2.f, with cx.e_2.a and null as its
        // other arguments.
        27 -> (sourceProvider.get() as ax.g0_2).b(
            l0_2.f(
                List::class.java,
                SubscriptionDto::class.java
            ),
            cx.e_2.a,
            null
        )
        // The source's b is given the AudioAddictService class; its result is cast back to that
        // type and passed to qu.b_2.d before being returned.
        28 -> ((sourceProvider.get() as dz.x0_2).b(AudioAddictService::class.java) as AudioAddictService).also { qu.b_2.d(it) }
        else -> LocalStorageCache((sourceProvider.get() as Context), qy.d_2.c)
    }
}
