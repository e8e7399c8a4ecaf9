/*
 * Builds one of five object graphs, chosen by the providerId fixed at construction, from eight
 * positional providers. In every branch each of the eight providers is read once, in slot order,
 * and its result is cast to the type that slot means for that id. A slot means a different type
 * under each id, so the code that creates this factory must pass the providers in the order the
 * chosen branch expects; a mismatch shows up only at get() as a ClassCastException. Every get()
 * call constructs a new object, and ids other than 0 to 3 all produce a CheckInManager.
 */
package app.di

import android.content.Context
import catalog.ContentRepo
import checkin.CheckInManager
import config.AppFeatures
import connectivity.ConnectivityModeManager
import content.ContentStore
import core.AppCoroutineScope
import downloads.DownloadCleanerHelper
import downloads.DownloadableTrackByteArrayAdapter
import downloads.TrackDownloadManager
import factories.ScopeFactory
import flags.AppFlagsRepository
import foreground.AppForegroundSource
import images.ImageRepository
import modals.ModalRequestManager
import modals.SimpleMessageModalManager
import offline.OfflineModePreferencesDataSource
import offlineimages.ContextFileProvider
import offlineimages.OfflineTrackImageStore
import player.InfoProducer
import player.PlaybackErrorProducer
import player.PlayerContentManager
import player.PlayerContentResetter
import player.TransportController
import playerinfo.PlayerInfoController
import playlists.PlaylistsRepository
import remoteconfig.ConfigRepo
import scope.ManagedCoroutineScope
import settings.SettingsRepo
import sync.ContentFetcher
import sync.ContentSyncManager
import trackrepos.OfflineTracksRepo
import trackrepos.OnlineTracksRepo
import tracks.PlayerTracksManager
import tracks.TracksProducer
import ui.CheckInSource
import upcoming.UpcomingEventsRepo
import user.UserContextManager
import votes.TrackVoteManager

/**
 * All eight provider slots are star-typed, so nothing checks their types at construction; each
 * get() result is cast where it is used.
 */
class ModuleProviderFactory(
        component: Any?,
        @JvmField val firstProvider: ex.c_2<*>,
        @JvmField val secondProvider: ex.c_2<*>,
        @JvmField val thirdProvider: ex.c_2<*>,
        @JvmField val fourthProvider: ex.c_2<*>,
        @JvmField val fifthProvider: ex.c_2<*>,
        @JvmField val sixthProvider: ex.c_2<*>,
        @JvmField val seventhProvider: ex.c_2<*>,
        @JvmField val eighthProvider: ex.c_2<*>,
        @JvmField val providerId: Int
) : ex.b_2<Any> {

    // Creates the instance bound to this provider id from the eight injected providers.
    override fun get(): Any {
        // The branch is picked only by providerId, so one factory instance always builds the same
        // kind of object.
        return when (providerId) {
            // Id 0 builds a TrackDownloadManager; the Context from the first slot is not passed on
            // directly but is wrapped in a ContextFileProvider created here with the argument 0.
            0 -> {
                val appContext = firstProvider.get() as Context
                val downloadableTrackByteArrayAdapter = secondProvider.get() as DownloadableTrackByteArrayAdapter
                val contentStore = thirdProvider.get() as ContentStore
                val downloadCleanerHelper = fourthProvider.get() as DownloadCleanerHelper
                val offlineModePreferencesDataSource = fifthProvider.get() as OfflineModePreferencesDataSource
                val offlineTrackImageStore = sixthProvider.get() as OfflineTrackImageStore
                val appForegroundSource = seventhProvider.get() as AppForegroundSource
                val appCoroutineScope = eighthProvider.get() as AppCoroutineScope
                // This value is passed to qu.b_2.d and then given to the TrackDownloadManager as
                // its last constructor argument.
                val ioDispatcher = qy.d_2.c
                qu.b_2.d(ioDispatcher)
                TrackDownloadManager(
                        downloadableTrackByteArrayAdapter,
                        contentStore,
                        downloadCleanerHelper,
                        offlineModePreferencesDataSource,
                        offlineTrackImageStore,
                        ContextFileProvider(appContext, 0),
                        appForegroundSource,
                        appCoroutineScope,
                        ioDispatcher
                )
            }
            // Id 1 passes the eight providers to ContentSyncManager in the same order they arrive,
            // casting inline; the scope comes from the eighth provider, not from a new instance.
            1 ->
                    ContentSyncManager(
                                    (firstProvider.get() as ContentRepo),
                                    (secondProvider.get() as ConfigRepo),
                                    (thirdProvider.get() as ConnectivityModeManager),
                                    (fourthProvider.get() as ContentFetcher),
                                    (fifthProvider.get() as AppFlagsRepository),
                                    (sixthProvider.get() as AppForegroundSource),
                                    (seventhProvider.get() as UserContextManager),
                                    (eighthProvider.get() as AppCoroutineScope)
                    )
            // The fifth, sixth and seventh slots are all cast to TracksProducer, so only their
            // slot order tells the radio, playlist and show-episode producers apart; swapping
            // those providers still compiles and runs, but the constructor then receives them in
            // swapped positions.
            2 -> {
                val playerContentManager = firstProvider.get() as PlayerContentManager
                val onlineTracksRepo = secondProvider.get() as OnlineTracksRepo
                val offlineTracksRepo = thirdProvider.get() as OfflineTracksRepo
                val upcomingEventsRepo = fourthProvider.get() as UpcomingEventsRepo
                val radioTracksProducer = fifthProvider.get() as TracksProducer
                val playlistTracksProducer = sixthProvider.get() as TracksProducer
                val showEpisodeTracksProducer = seventhProvider.get() as TracksProducer
                val connectivityModeManager = eighthProvider.get() as ConnectivityModeManager
                // Each get() for id 2 creates a new ManagedCoroutineScope, so two
                // PlayerTracksManager instances from this factory never share a scope.
                val coroutineScope = ManagedCoroutineScope()
                PlayerTracksManager(
                        playerContentManager,
                        onlineTracksRepo,
                        offlineTracksRepo,
                        upcomingEventsRepo,
                        radioTracksProducer,
                        playlistTracksProducer,
                        showEpisodeTracksProducer,
                        connectivityModeManager,
                        coroutineScope
                )
            }
            // Id 3 builds a PlayerInfoController from eight provided dependencies plus a scope
            // created here, not supplied by a provider.
            3 -> {
                val appFeatures = firstProvider.get() as AppFeatures
                val userContextManager = secondProvider.get() as UserContextManager
                val infoProducer = thirdProvider.get() as InfoProducer
                val playbackErrorProducer = fourthProvider.get() as PlaybackErrorProducer
                val playerContentResetter = fifthProvider.get() as PlayerContentResetter
                val trackVoteManager = sixthProvider.get() as TrackVoteManager
                val playlistsRepository = seventhProvider.get() as PlaylistsRepository
                val imageRepository = eighthProvider.get() as ImageRepository
                // As with id 2, a new scope is created on each call and handed to the controller.
                val coroutineScope = ManagedCoroutineScope()
                PlayerInfoController(
                        appFeatures,
                        userContextManager,
                        infoProducer,
                        playbackErrorProducer,
                        playerContentResetter,
                        trackVoteManager,
                        playlistsRepository,
                        imageRepository,
                        coroutineScope
                )
            }
            else -> {
                // Every id other than 0 to 3, negative ids included, reaches this branch and
                // builds a CheckInManager.
                val userContextManager = firstProvider.get() as UserContextManager
                val connectivityModeManager = secondProvider.get() as ConnectivityModeManager
                val infoProducer = thirdProvider.get() as InfoProducer
                val settingsRepo = fourthProvider.get() as SettingsRepo
                val checkInSource = fifthProvider.get() as CheckInSource
                val transportController = sixthProvider.get() as TransportController
                val modalRequestManager = seventhProvider.get() as ModalRequestManager
                val simpleMessageModalManager = eighthProvider.get() as SimpleMessageModalManager
                // Unlike ids 2 and 3, the scope here comes from ScopeFactory.create() instead of a
                // direct ManagedCoroutineScope constructor call.
                val coroutineScope = ScopeFactory.create()
                CheckInManager(
                        userContextManager,
                        connectivityModeManager,
                        infoProducer,
                        settingsRepo,
                        checkInSource,
                        transportController,
                        modalRequestManager,
                        simpleMessageModalManager,
                        coroutineScope
                )
            }
        }
    }
}
