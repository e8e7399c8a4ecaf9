package com.obrezo.app.ui.shows

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.obrezo.app.R
import com.obrezo.app.di.ScreenComponents
import usecase.PasswordResetOrHistoryUseCase
import databinding.FragmentRadioShowDetailsBinding
import episodes.EpisodeStatusUseCase
import injection.BaseViewModelInjector
import navigation.ScreenNavigator
import observers.FunctionObserver
import playback.PlayEpisodeUseCase
import radioshows.GetRadioShowUseCase
import radioshows.GetShowEpisodesUseCase
import showdetails.ObserveRadioShowUseCase
import shows.RadioShowContentAdapter
import shows.RadioShowDetailsCallback
import shows.RadioShowDetailsClickHandler
import shows.RadioShowDetailsFragmentArgs
import shows.RadioShowHeaderAdapter
import time.TimeSource
import usecase.EpisodeProgressUseCase
import viewbinding.binding
import viewmodel.RadioShowDetailsViewModel

/**
 * Details of one show, chosen by the navigation arguments. navArgs reads the arguments bundle
 * lazily and throws if the fragment was opened without one.
 */
class RadioShowDetailsFragment : Fragment(R.layout.fragment_radio_show_details) {

    /**
     * Both adapters are replaced in every onViewCreated. Reading them before the first view exists
     * throws UninitializedPropertyAccessException.
     */
    lateinit var headerAdapter: RadioShowHeaderAdapter
    lateinit var contentAdapter: RadioShowContentAdapter
    private val binding: FragmentRadioShowDetailsBinding by binding(FragmentRadioShowDetailsBinding::bind)
    private val navArgs by navArgs<RadioShowDetailsFragmentArgs>()
    val viewModel: RadioShowDetailsViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hand the view model its dependencies from the screen's component
        val component = ScreenComponents.of(this)
        val detailsViewModel = viewModel
        detailsViewModel.sessionUseCase = component.sessionUseCase()
        val appComponent = component.appComponent
        detailsViewModel.dispatcherProvider = appComponent.dispatcherProvider()
        detailsViewModel.playerManager = appComponent.playerManagerProvider.get()
        detailsViewModel.accessUseCase = component.accessUseCase()
        BaseViewModelInjector.injectAnalytics(detailsViewModel, appComponent.analyticsProvider.get())
        component.screenTracker()
        detailsViewModel.connectivityUseCase = component.connectivityUseCase()
        detailsViewModel.preferences = appComponent.preferencesProvider.get()
        detailsViewModel.favoritesUseCase = component.favoritesUseCase()
        detailsViewModel.channelsUseCase = component.channelsUseCase()
        // The show, its live updates and its episodes all use the same radio shows repository.
        detailsViewModel.getRadioShowUseCase = GetRadioShowUseCase(appComponent.radioShowsRepositoryProvider.get())
        detailsViewModel.observeRadioShowUseCase =
            ObserveRadioShowUseCase(appComponent.radioShowsRepositoryProvider.get())
        detailsViewModel.shareShowUseCase = component.shareShowUseCase()
        detailsViewModel.unfollowShowUseCase = component.unfollowShowUseCase()
        detailsViewModel.showEventsUseCase = component.showEventsUseCase()
        detailsViewModel.followShowUseCase = component.followShowUseCase()
        detailsViewModel.getShowEpisodesUseCase =
            GetShowEpisodesUseCase(appComponent.radioShowsRepositoryProvider.get())
        detailsViewModel.playEpisodeUseCase =
            PlayEpisodeUseCase(appComponent.episodePlayer(), component.playbackStateUseCase())
        // Status, progress and history share the episodes repository and the app clock.
        detailsViewModel.episodeStatusUseCase =
            EpisodeStatusUseCase(appComponent.episodesRepositoryProvider.get(), appComponent.clock())
        detailsViewModel.episodeProgressUseCase =
            EpisodeProgressUseCase(appComponent.episodesRepositoryProvider.get(), appComponent.clock(), 0)
        detailsViewModel.playEventUseCase = component.playEventUseCase()
        detailsViewModel.eventReminderUseCase = component.eventReminderUseCase()
        detailsViewModel.addToCalendarUseCase = component.addToCalendarUseCase()
        detailsViewModel.shareEventUseCase = component.shareEventUseCase()
        detailsViewModel.episodeHistoryUseCase = PasswordResetOrHistoryUseCase(
            appComponent.episodesRepositoryProvider.get(),
            TimeSource(appComponent.clock(), 19)
        )
        detailsViewModel.feedbackUseCase = component.feedbackUseCase()
        detailsViewModel.appConfig = appComponent.appConfig()
        detailsViewModel.loginManager = component.loginManagerProvider.get()
        detailsViewModel.loginPromptUseCase = component.loginPromptUseCase()
    }

    override fun onResume() {
        super.onResume()
        // Set from the arguments on every resume, so the title comes back after another screen.
        requireActivity().setTitle(navArgs.showTitle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getView is already set when onViewCreated runs, so the binding can be read before the
        // super call.
        val binding = this.binding
        super.onViewCreated(view, savedInstanceState)
        // New adapters for each view, because the old ones stay attached to the RecyclerView of
        // the destroyed view.
        headerAdapter = RadioShowHeaderAdapter(
            RadioShowDetailsCallback(this, 2),
            RadioShowDetailsCallback(this, 3),
            RadioShowDetailsClickHandler(this, 0),
            RadioShowDetailsClickHandler(this, 1)
        )
        val contentAdapter = RadioShowContentAdapter(
            RadioShowDetailsCallback(this, 4),
            RadioShowDetailsClickHandler(this, 2),
            RadioShowDetailsClickHandler(this, 3)
        )
        this.contentAdapter = contentAdapter

        // Header rows come first, then content, in one scrolling list. Swapping the order moves
        // the header below the episodes.
        binding.recyclerview.adapter = ConcatAdapter(headerAdapter, contentAdapter)
        binding.recyclerview.layoutManager = LinearLayoutManager(requireContext())

        // All four observers are bound to the view lifecycle and are registered again with each
        // new view.
        viewModel.headerState.observe(
            viewLifecycleOwner,
            FunctionObserver(RadioShowDetailsCallback(this, 5), 5)
        )

        viewModel.contentState.observe(
            viewLifecycleOwner,
            FunctionObserver(RadioShowDetailsCallback(this, 6), 5)
        )

        viewModel.feedbackEvent.observe(
            viewLifecycleOwner,
            FunctionObserver(RadioShowDetailsCallback(this, 0), 5)
        )

        viewModel.loginEvent.observe(
            viewLifecycleOwner,
            FunctionObserver(RadioShowDetailsCallback(this, 1), 5)
        )

        // The id, slug and image URL from the arguments are set on the view model before
        // attachNavigator is called, and that order is kept.
        val detailsViewModel = viewModel
        val navigator = ScreenNavigator(findNavController(), 5)
        val showId = navArgs.showId
        val showSlug = navArgs.showSlug
        val showImageUrl = navArgs.showImageUrl
        detailsViewModel.navigator = navigator
        detailsViewModel.showId = showId
        detailsViewModel.showSlug = showSlug
        detailsViewModel.showImageUrl = showImageUrl
        detailsViewModel.attachNavigator(navigator)
    }
}
