/*
 * Runs the radio shows schedule screen, which has a date pager, a list of upcoming shows under a
 * header, and loading and empty views. onAttach fills the view model with schedule, upcoming-event
 * and followed-event use cases, along with the ones from the screen component. onViewCreated first
 * puts the views in a loading state, then builds the list and hooks up the date pager, scroll
 * listener, navigator and menu, and finally observes the view model. LiveData delivers only once
 * the view lifecycle starts, after onViewCreated returns, so later isLoading and uiState values
 * replace the visibilities set here.
 */
package com.obrezo.app.ui.shows

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obrezo.app.R
import com.obrezo.app.views.DatePagerView
import com.obrezo.app.di.ScreenComponents
import databinding.FragmentRadioShowsBinding
import followed.FollowedEventsUseCase
import injection.BaseViewModelInjector
import logging.Logger
import menu.ScreenMenuProvider
import navigation.ScreenNavigator
import observers.FunctionObserver
import render.BindingRenderer
import schedule.GetScheduleUseCase
import schedule.GetUpcomingEventsUseCase
import shows.RadioShowEventsAdapter
import shows.RadioShowsCallback
import shows.RadioShowsFragmentArgs
import shows.RadioShowsHeaderAdapter
import shows.UpcomingShowsScrollListener
import usecase.ScheduleDaysUseCase
import viewbinding.binding
import viewmodel.RadioShowsViewModel

class RadioShowsFragment : Fragment(R.layout.fragment_radio_shows) {

    private val logger = Logger("RadioShowsFragment")
    val viewModel: RadioShowsViewModel by viewModels()
    private val navArgs by navArgs<RadioShowsFragmentArgs>()
    val binding: FragmentRadioShowsBinding by binding(FragmentRadioShowsBinding::bind)
    lateinit var eventListAdapter: RadioShowEventsAdapter

    var spinner: Spinner? = null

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
        viewModel.getScheduleUseCase = GetScheduleUseCase(appComponent.eventsRepositoryProvider.get())
        viewModel.getUpcomingEventsUseCase =
            GetUpcomingEventsUseCase(appComponent.eventsRepositoryProvider.get())
        // Three separate GetUpcomingEventsUseCase instances are built over the events repository
        // provider: one for the view model itself and one inside each of the schedule-days and
        // followed-events use cases.
        viewModel.scheduleDaysUseCase = ScheduleDaysUseCase(
            appComponent.dateProvider(),
            GetUpcomingEventsUseCase(appComponent.eventsRepositoryProvider.get())
        )
        viewModel.followedEventsUseCase = FollowedEventsUseCase(
            appComponent.followedShowsRepositoryProvider.get(),
            GetUpcomingEventsUseCase(appComponent.eventsRepositoryProvider.get())
        )
        viewModel.shareShowUseCase = component.shareShowUseCase()
        viewModel.unfollowShowUseCase = component.unfollowShowUseCase()
        viewModel.showEventsUseCase = component.showEventsUseCase()
        viewModel.followShowUseCase = component.followShowUseCase()
        viewModel.playEventUseCase = component.playEventUseCase()
        viewModel.eventReminderUseCase = component.eventReminderUseCase()
        viewModel.addToCalendarUseCase = component.addToCalendarUseCase()
        viewModel.shareEventUseCase = component.shareEventUseCase()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.isLoading.observe(
            viewLifecycleOwner,
            FunctionObserver(BindingRenderer(binding, 11), 6)
        )

        // The pager is reset and then given viewModel.selectedDate, so a recreated view starts
        // from the date the view model holds.
        binding.datePagerView.reset()
        val datePagerView: DatePagerView = binding.datePagerView
        datePagerView.setVisibility(View.GONE)
        datePagerView.setSelectedDate(viewModel.selectedDate)

        val upcomingShowsListView = binding.upcomingShowsListView
        upcomingShowsListView.setVisibility(View.GONE)
        val emptyRelativeLayout = binding.emptyRelativeLayout
        emptyRelativeLayout.setVisibility(View.GONE)
        // Until the first state arrives, only the loading layout is visible; the pager, the list
        // and the empty layout stay hidden.
        val loadingRelativeLayout = binding.loadingRelativeLayout
        loadingRelativeLayout.setVisibility(View.VISIBLE)

        // This is a resource boolean, so it can differ by configuration. The same value keeps the
        // date pager collapsed and is passed to the header adapter.
        val useTwoPane = resources.getBoolean(R.bool.use_two_pane_layout)
        datePagerView.setAlwaysCollapsed(useTwoPane)

        // Unlike the followed shows list, this adapter is rebuilt with each view rather than kept
        // on the fragment.
        eventListAdapter = RadioShowEventsAdapter(
            RadioShowsCallback(this, 1),
            RadioShowsCallback(this, 2),
            RadioShowsCallback(this, 3)
        ).apply {
            // Restoring the list's scroll position waits until the events adapter has items.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        upcomingShowsListView.layoutManager = LinearLayoutManager(requireContext())
        upcomingShowsListView.adapter = ConcatAdapter(
            RadioShowsHeaderAdapter(alwaysCollapsed = useTwoPane),
            eventListAdapter,
        )
        // getDrawable can return null, and in that case the list is shown without a divider
        // instead of failing.
        ContextCompat.getDrawable(
            view.context,
            R.drawable.material_simple_divider_inset_16dp
        )?.let { drawable ->
            DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(drawable)
                upcomingShowsListView.addItemDecoration(this)
            }
        }

        datePagerView.setDateSelectedListener(RadioShowsCallback(this, 4))

        upcomingShowsListView.addOnScrollListener(UpcomingShowsScrollListener(binding, this))

        viewModel.openUrlEvent.observe(
            viewLifecycleOwner,
            FunctionObserver(RadioShowsCallback(this, 5), 6)
        )

        viewModel.feedbackEvent.observe(
            viewLifecycleOwner,
            FunctionObserver(RadioShowsCallback(this, 0), 6)
        )

        val navigator = ScreenNavigator(findNavController(), 6)
        // The navigator is attached before it is stored on the view model, the reverse of the
        // order used by the other shows screens.
        viewModel.attachNavigator(navigator)
        viewModel.navigator = navigator

        // The shows screens' menu, as on the followed shows, leads there.
        requireActivity().addMenuProvider(ScreenMenuProvider(this, 6), viewLifecycleOwner, Lifecycle.State.RESUMED)

        // The title is cleared once per view creation, not in onResume, so a title set by another
        // screen is not cleared again when this one resumes.
        requireActivity().setTitle("")
        viewModel.uiState.observe(
            viewLifecycleOwner,
            FunctionObserver(RadioShowsCallback(this, 6), 6)
        )
    }
}
