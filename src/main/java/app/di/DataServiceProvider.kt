/*
 * Maps providerId to one branch of get, and sourceProvider supplies that branch's single input,
 * cast to the type the branch expects. Most branches wrap that input in a new data source,
 * repository, adapter or factory. Several first read a platform value from a Context, such as the
 * package name, the default WebView user agent or a SharedPreferences file. Two branches assemble
 * ax.g0_2 objects from ax.d0_2 builders: one registers widget image DTOs under labels, and the
 * other holds billing adapters. Both fields are read-only and nothing is cached between calls.
 */
package app.di

import android.content.Context
import android.webkit.WebSettings
import api.AudioAddictService
import app.player.BuildInfo
import app.player.ProcessLifecycleListener
import billing.ottAdapters
import build.BuildType
import com.obrezo.framework.billing.DeveloperPayloadAdapter
import com.obrezo.framework.billing.PaymentDtoJsonAdapter
import com.obrezo.framework.billing.PurchaseJsonAdapter
import com.obrezo.framework.storage.playlists.PlaylistsDatabase
import com.obrezo.framework.storage.widgets.WidgetDataImagesDto.CacheableDto
import com.obrezo.framework.storage.widgets.WidgetDataImagesDto.NonCacheableDto
import config.BuildConfigSettingsPreset
import device.DeviceInfoProviderA
import device.DeviceInfoProviderB
import imagecache.GlideDiskCacheFactory
import imagecache.GlideDiskCacheWrapper
import java.lang.reflect.Type
import java.util.ArrayList
import keyvalue.KeyValuePersistence
import keyvalue.StringKeyValueAdapter
import kotlin.NoWhenBranchMatchedException
import localsettings.LocalSettingsRepository
import localstorage.LocalStorage
import networking.BuildInfoSource
import networking.NetworkingBlockerInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import packageinfo.PackageNameProvider
import playlistsources.PlaylistLocalSource
import playliststorage.PlaylistStore
import preferences.DisplayNowPlayingInfoRepository
import profile.ProfileDataSource
import search.AudioAddictSearch
import settings.AppSettingsRepository
import shows.ShowRemoteSource
import stats.RemoteStatsSource
import subscriptions.SubscriptionRepository
import ta.i0_2
import app.auth.signin.FacebookLoginHandler
import widgets.WidgetDataStore
import work.WorkManagerHelper
import workers.WorkerFactory

/**
 * Any providerId outside 0 to 28, negatives included, lands in the SubscriptionRepository branch.
 * A source value of the wrong type throws ClassCastException only when get runs.
 */
class DataServiceProvider(val sourceProvider: ex.c_2<*>, val providerId: Int) : ex.b_2<Any> {

    /**
     * component is ignored; only sourceProvider and providerId are kept.
     */
    constructor(component: Any?, sourceProvider: ex.c_2<*>, providerId: Int) : this(sourceProvider, providerId)

    override fun get(): Any = when (providerId) {
        0 -> ProfileDataSource(sourceProvider.get() as AudioAddictService)
        1 -> {
            val apiService = sourceProvider.get() as AudioAddictService
            val dispatcher = qy.d_2.c
            qu.b_2.d(dispatcher)
            RemoteStatsSource(apiService, dispatcher)
        }
        2 -> {
            val store = sourceProvider.get() as PlaylistStore
            val dispatcher = qy.d_2.c
            qu.b_2.d(dispatcher)
            PlaylistLocalSource(store, dispatcher)
        }
        // Each call wraps the PlaylistsDatabase from the source in a new PlaylistStore.
        3 -> PlaylistStore(sourceProvider.get() as PlaylistsDatabase)
        4 -> {
            val buildType = sourceProvider.get() as BuildType
            // Each build type selects its own preset variant
            when (buildType.ordinal) {
                0 -> BuildConfigSettingsPreset(1)
                1 -> BuildConfigSettingsPreset(0)
                else -> throw NoWhenBranchMatchedException()
            }
        }
        5 -> {
            val localStorage = sourceProvider.get() as LocalStorage
            val dispatcher = qy.d_2.c
            qu.b_2.d(dispatcher)
            LocalSettingsRepository(localStorage, dispatcher)
        }
        6 -> {
            val obreZoService = sourceProvider.get() as AudioAddictService
            val dispatcher = qy.d_2.c
            qu.b_2.d(dispatcher)
            AudioAddictSearch(obreZoService, dispatcher)
        }
        7 -> AppSettingsRepository(sourceProvider.get() as LocalStorage)
        8 -> DisplayNowPlayingInfoRepository(sourceProvider.get() as AppSettingsRepository)
        // Ids 9 and 10 return the source's AppSettingsRepository itself after passing it to
        // qu.b_2.d, rather than a new wrapper.
        9 -> (sourceProvider.get() as AppSettingsRepository).also { qu.b_2.d(it) }
        10 -> (sourceProvider.get() as AppSettingsRepository).also { qu.b_2.d(it) }
        11 -> DeviceInfoProviderA(sourceProvider.get() as Context)
        12 -> DeviceInfoProviderB(sourceProvider.get() as Context)
        13 -> WorkerFactory(sourceProvider.get() as Context)
        14 -> ShowRemoteSource(sourceProvider.get() as AudioAddictService, qy.d_2.c)
        15 -> {
            // The work manager is required by the binding but not passed on
            sourceProvider.get() as i0_2
            WorkManagerHelper()
        }
        16 -> FacebookLoginHandler(sourceProvider.get() as androidx.fragment.app.b_2)
        17 -> {
            val context = sourceProvider.get() as Context
            // Mode 0 is Context.MODE_PRIVATE, so the widgets preferences file is private to this
            // app.
            val sharedPreferences = context.getSharedPreferences("widgets", 0)
            val builder = ax.d0_2(0)
            val noLabels = emptyList<String>()
            // noLabels is always empty here, so this check passes. The one below also passes,
            // because cacheableLabels then holds only cacheableImages. The end result is labels
            // [cacheableImages, nonCacheableImages] lined up index by index with subtypes
            // [CacheableDto, NonCacheableDto].
            if (noLabels.contains("cacheableImages")) {
                throw IllegalArgumentException("Labels must be unique.")
            }
            // A copy is made at each step, so the earlier lists keep their contents and only
            // labels and subtypes hold both entries.
            val cacheableLabels = ArrayList(noLabels)
            cacheableLabels.add("cacheableImages")
            val cacheableSubtypes = ArrayList<Type>()
            cacheableSubtypes.add(CacheableDto::class.java)
            if (cacheableLabels.contains("nonCacheableImages")) {
                throw IllegalArgumentException("Labels must be unique.")
            }
            val labels = ArrayList(cacheableLabels)
            labels.add("nonCacheableImages")
            val subtypes = ArrayList(cacheableSubtypes)
            subtypes.add(NonCacheableDto::class.java)
            // Registers the cacheable and non-cacheable image DTOs under their labels
            builder.a(ax.e_2(labels, subtypes, 1))
            // WidgetDataStore receives the widgets SharedPreferences and an ax.g0_2 built from the
            // builder that now holds the label registration.
            WidgetDataStore(sharedPreferences, ax.g0_2(builder))
        }
        18 -> GlideDiskCacheFactory(sourceProvider.get() as Context)
        19 -> (sourceProvider.get() as GlideDiskCacheWrapper).also { qu.b_2.d(it) }
        // Each call asks WebView for its default user-agent string for this context and wraps it
        // in a new BuildInfo.
        20 -> BuildInfo(WebSettings.getDefaultUserAgent(sourceProvider.get() as Context))
        21 -> (sourceProvider.get() as ProcessLifecycleListener).also { qu.b_2.d(it) }
        22 -> (sourceProvider.get() as NetworkingBlockerInterceptor).also { qu.b_2.d(it) }
        // Only the package name string is kept, read from the Context at call time.
        23 -> PackageNameProvider((sourceProvider.get() as Context).packageName)
        24 -> ua.p_2.e(sourceProvider.get() as Context)
        25 -> BuildInfoSource((sourceProvider.get() as BuildInfo).userAgent)
        26 -> {
            val packageName = sourceProvider.get() as PackageNameProvider
            // paymentMoshi comes from a separate ax.d0_2 object, not from builder, so the calls
            // made on builder below do not reach it.
            val paymentMoshi = ax.g0_2(ax.d0_2(0))
            val builder = ax.d0_2(0)
            // ottAdapters goes in through a, and the three adapter instances go in through b in
            // this order. PurchaseJsonAdapter receives the PackageNameProvider from the source.
            builder.a(ottAdapters)
            builder.b(DeveloperPayloadAdapter())
            builder.b(PurchaseJsonAdapter(packageName))
            builder.b(PaymentDtoJsonAdapter(paymentMoshi))
            ax.g0_2(builder)
        }
        27 -> {
            val interceptor = sourceProvider.get() as HttpLoggingInterceptor
            // Each call creates a new builder and a new client, so separate calls never share
            // builder state. h is set to false, and the HttpLoggingInterceptor from the source is
            // then passed to a.
            OkHttpClient(OkHttpClient.Builder().apply {
                h = false
                a(interceptor)
            })
        }
        28 -> StringKeyValueAdapter(sourceProvider.get() as KeyValuePersistence)
        else -> {
            val apiService = sourceProvider.get() as AudioAddictService
            val dispatcher = qy.d_2.c
            qu.b_2.d(dispatcher)
            SubscriptionRepository(apiService, dispatcher)
        }
    }
}
