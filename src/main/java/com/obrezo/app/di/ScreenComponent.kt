/*
 * Builds a screen's use cases, trackers and text helpers from its fragment and the app-wide
 * component. Each call makes a fresh object, so shared state lives only in whatever the app
 * component's providers return. Two use cases built here share only what those providers share.
 * Methods that read the fragment's context or activity need the fragment to be attached.
 */
package com.obrezo.app.di

import androidx.fragment.app.Fragment
import account.AccountUseCases
import account.SocialAccounts
import factories.SessionUseCase
import followed.FollowedShowsRepository
import javax.inject.Provider
import passwordlogin.PasswordLoginUseCase
import playback.PlaybackStateUseCase
import session.AccountState
import usecase.LoginPromptUseCase
import reminders.EventReminderUseCase
import remote.Connectivity
import usecase.AccessUseCase
import usecase.AddToCalendarUseCase
import usecase.ChannelsUseCase
import usecase.FollowShowUseCase
import usecase.PlayEventUseCase
import usecase.ShareUseCase
import usecase.ShowEventsUseCase
import usecase.UnfollowShowUseCase
import tracking.ScreenTracker

/** The dependencies of one screen, with the app's component behind it. */
class ScreenComponent(private val fragment: Fragment, val appComponent: AppComponent) {

    /**
     * Uses the application context, so the messages it shows do not keep the fragment or its
     * activity alive. requireContext throws while the fragment is detached.
     */
    fun resourceProvider(): ResourceProvider = ResourceProvider(fragment.requireContext().applicationContext)

    /** Shows the screen's errors to the member. */
    fun errorPresenter(): ResourceProvider = resourceProvider()

    fun navigationTracker(): ScreenTracker = screenTracker()

    /**
     * The screen is named by the fragment's simple class name, so two screens built on one
     * fragment class report alike.
     */
    fun screenTracker(): ScreenTracker =
        ScreenTracker(fragment.javaClass.simpleName, appComponent.eventTrackerProvider.get())

    fun sessionUseCase(): SessionUseCase = SessionUseCase(appComponent.sessionStoreProvider.get(), 1)

    fun accessUseCase(): AccessUseCase = AccessUseCase(appComponent.sessionStoreProvider.get())

    fun connectivityUseCase(): Connectivity = appComponent.connectivityProvider.get()

    fun favoritesUseCase(): FollowedShowsRepository = appComponent.followedShowsRepositoryProvider.get()

    fun channelsUseCase(): ChannelsUseCase = ChannelsUseCase(appComponent.loginGateway())

    fun followShowUseCase(): FollowShowUseCase = FollowShowUseCase(favoritesUseCase())

    fun unfollowShowUseCase(): UnfollowShowUseCase = UnfollowShowUseCase(favoritesUseCase())

    fun showEventsUseCase(): ShowEventsUseCase = ShowEventsUseCase(appComponent.loginGateway(), appComponent.clock())

    fun playEventUseCase(): PlayEventUseCase =
        PlayEventUseCase(appComponent.playerManagerProvider.get(), channelsUseCase())

    fun eventReminderUseCase(): EventReminderUseCase = EventReminderUseCase(fragment.requireContext().applicationContext)

    /**
     * Built on the activity rather than the application context, so this and the share use cases
     * need the fragment attached to an activity.
     */
    fun addToCalendarUseCase(): AddToCalendarUseCase = AddToCalendarUseCase(fragment.requireActivity())

    /** Shows and events are shared alike: the show's text and link. */
    fun shareShowUseCase(): ShareUseCase = ShareUseCase(fragment.requireActivity())

    fun shareEventUseCase(): ShareUseCase = shareShowUseCase()

    /** The messages of a failure, for the member. */
    fun feedbackUseCase(): ResourceProvider = resourceProvider()

    /**
     * Reads the app component's provider on each access rather than holding its own copy.
     */
    val loginManagerProvider: Provider<AccountState> get() = appComponent.accountManagerProvider

    fun loginPromptUseCase(): LoginPromptUseCase = LoginPromptUseCase(appComponent.analyticsProvider.get())

    fun playbackStateUseCase(): PlaybackStateUseCase =
        PlaybackStateUseCase(appComponent.episodesRepositoryProvider.get(), appComponent.clock())

    fun loginUseCase(): PasswordLoginUseCase =
        PasswordLoginUseCase(appComponent.loginGateway(), appComponent.sessionStoreProvider.get(), 1)

    /**
     * One store instance is taken and handed to both AccountUseCases and SocialAccounts, so the
     * two work on the same session store object.
     */
    fun socialLoginUseCase(): AccountUseCases {
        val sessionStore = appComponent.sessionStoreProvider.get()
        return AccountUseCases(sessionStore, SocialAccounts(appComponent.loginGateway(), sessionStore))
    }
}
