/*
 * Shows one radio show's details as a single list, with a header section followed by the show's
 * content. onAttach fills the view model with the use cases it needs; many are built here from
 * repository providers and the clock, and others come from the screen component. onViewCreated
 * joins the header and content adapters and observes the header, content, feedback and login
 * LiveData for the view's lifetime. It then hands the view model the navigator and the show's id,
 * slug and image URL from the navigation arguments. The title comes from the same arguments and is
 * set in onResume.
 */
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

class RadioShowDetailsFragment : Fragment(R.layout.fragment_radio_show_details) {

    /**
     * Both adapters are lateinit and are assigned only in onViewCreated, so reading either one
     * before the first view is created throws UninitializedPropertyAccessException.
     */
    lateinit var headerAdapter: RadioShowHeaderAdapter
    lateinit var contentAdapter: RadioShowContentAdapter
    private val binding: FragmentRadioShowDetailsBinding by binding(FragmentRadioShowDetailsBinding::bind)
    /**
     * Read lazily from the fragment's arguments; the navArgs delegate throws if the fragment was
     * opened without an arguments bundle.
     */
    private val navArgs by navArgs<RadioShowDetailsFragmentArgs>()
    val viewModel: RadioShowDetailsViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hand the view model its dependencies from the screen's component
        val component = ScreenComponents.of(this)
        viewModel.sessionUseCase = component.sessionUseCase()
        val appComponent = component.appComponent
        viewModel.dispatcherProvider = appComponent.dispatcherProvider()
        viewModel.playerManager = appComponent.playerManagerProvider.get()
        viewModel.accessUseCase = component.accessUseCase()
        BaseViewModelInjector.injectAnalytics(viewModel, appComponent.analyticsProvider.get())
        component.screenTracker()
        viewModel.connectivityUseCase = component.connectivityUseCase()
        viewModel.preferences = appComponent.preferencesProvider.get()
        viewModel.favoritesUseCase = component.favoritesUseCase()
        viewModel.channelsUseCase = component.channelsUseCase()
        viewModel.getRadioShowUseCase = GetRadioShowUseCase(appComponent.radioShowsRepositoryProvider.get())
        viewModel.observeRadioShowUseCase =
            ObserveRadioShowUseCase(appComponent.radioShowsRepositoryProvider.get())
        viewModel.shareShowUseCase = component.shareShowUseCase()
        viewModel.unfollowShowUseCase = component.unfollowShowUseCase()
        viewModel.showEventsUseCase = component.showEventsUseCase()
        viewModel.followShowUseCase = component.followShowUseCase()
        viewModel.getShowEpisodesUseCase =
            GetShowEpisodesUseCase(appComponent.radioShowsRepositoryProvider.get())
        viewModel.playEpisodeUseCase =
            PlayEpisodeUseCase(appComponent.episodePlayer(), component.playbackStateUseCase())
        // The status, progress and history use cases all read the episodes repository. Status and
        // progress take the clock directly, while the history one gets it wrapped in a TimeSource.
        viewModel.episodeStatusUseCase =
            EpisodeStatusUseCase(appComponent.episodesRepositoryProvider.get(), appComponent.clock())
        viewModel.episodeProgressUseCase =
            EpisodeProgressUseCase(appComponent.episodesRepositoryProvider.get(), appComponent.clock(), 0)
        viewModel.playEventUseCase = component.playEventUseCase()
        viewModel.eventReminderUseCase = component.eventReminderUseCase()
        viewModel.addToCalendarUseCase = component.addToCalendarUseCase()
        viewModel.shareEventUseCase = component.shareEventUseCase()
        viewModel.episodeHistoryUseCase = PasswordResetOrHistoryUseCase(
            appComponent.episodesRepositoryProvider.get(),
            TimeSource(appComponent.clock(), 19)
        )
        viewModel.feedbackUseCase = component.feedbackUseCase()
        viewModel.appConfig = appComponent.appConfig()
        viewModel.loginManager = component.loginManagerProvider.get()
        viewModel.loginPromptUseCase = component.loginPromptUseCase()
    }

    override fun onResume() {
        super.onResume()
        // Set from the arguments on every resume, so the title comes back after another screen.
        requireActivity().setTitle(navArgs.showTitle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerAdapter = RadioShowHeaderAdapter(
            RadioShowDetailsCallback(this, 2),
            RadioShowDetailsCallback(this, 3),
            RadioShowDetailsClickHandler(this, 0),
            RadioShowDetailsClickHandler(this, 1)
        )
        // The local val shadows the property of the same name. The property only gets the new
        // adapter on the next line, so until then it still holds the previous view's adapter, or
        // is unset.
        val contentAdapter = RadioShowContentAdapter(
            RadioShowDetailsCallback(this, 4),
            RadioShowDetailsClickHandler(this, 2),
            RadioShowDetailsClickHandler(this, 3)
        )
        this.contentAdapter = contentAdapter

        // ConcatAdapter shows every header item before any content item in one RecyclerView, so
        // each section keeps its own adapter and updates on its own.
        binding.recyclerview.adapter = ConcatAdapter(headerAdapter, contentAdapter)
        binding.recyclerview.layoutManager = LinearLayoutManager(requireContext())

        // All four observers use viewLifecycleOwner, so they are removed when the view is
        // destroyed and are added again with the fresh adapters in the next onViewCreated.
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

        val navigator = ScreenNavigator(findNavController(), 5)
        viewModel.navigator = navigator
        // The show's identity is copied from the navigation arguments on every view creation, just
        // before attachNavigator. The observers registered above receive values only once the view
        // starts.
        viewModel.showId = navArgs.showId
        viewModel.showSlug = navArgs.showSlug
        viewModel.showImageUrl = navArgs.showImageUrl
        viewModel.attachNavigator(navigator)
    }
}
