/*
 * Shows the list of followed radio shows. onAttach fills the view model's fields from the screen
 * component, and onViewCreated then gives it a navigator, adds the screen menu, wires the list to
 * an adapter kept on the fragment and observes uiState. Because onAttach runs before
 * onViewCreated, every dependency is set before the first observer is registered. The adapter
 * lives as long as the fragment, while the menu and observer are tied to the view lifecycle and
 * are dropped with each view.
 */
package com.obrezo.app.ui.shows

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.FragmentBindingCallback
import com.obrezo.app.R
import com.obrezo.app.di.ScreenComponents
import databinding.FragmentFollowedShowsListBinding
import injection.BaseViewModelInjector
import listeners.FragmentClickListener
import logging.Logger
import menu.ScreenMenuProvider
import navigation.ScreenNavigator
import observers.FunctionObserver
import shows.FollowedShowsAdapter
import shows.FollowedShowsListCallback
import usecase.FollowedShowsUseCase
import viewbinding.binding
import viewmodel.FollowedShowsViewModel

class FollowedShowsListFragment : Fragment(R.layout.fragment_followed_shows_list) {

    private val logger = Logger("FollowedShowsListFragment")
    private val binding: FragmentFollowedShowsListBinding by binding(FragmentFollowedShowsListBinding::bind)
    val viewModel: FollowedShowsViewModel by viewModels()
    /**
     * Created once with the fragment rather than per view, so its current items stay in place
     * while the view is destroyed on the back stack, and the next onViewCreated reattaches it.
     */
    val adapter = FollowedShowsAdapter(
        FollowedShowsListCallback(this, 0),
        FollowedShowsListCallback(this, 1)
    ).apply {
        // RecyclerView holds back the restored scroll position until this adapter has items, so a
        // list that fills in after recreation still returns to where it was.
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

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
        // Two FollowedShowsUseCase instances are built from the followed-shows repository
        // provider, differing only in their second argument; one is used for loading and one for
        // observing.
        viewModel.loadFollowedShowsUseCase =
            FollowedShowsUseCase(appComponent.followedShowsRepositoryProvider.get(), 1)
        viewModel.followShowUseCase = component.followShowUseCase()
        viewModel.observeFollowedShowsUseCase =
            FollowedShowsUseCase(appComponent.followedShowsRepositoryProvider.get(), 0)
        viewModel.unfollowShowUseCase = component.unfollowShowUseCase()
    }

    override fun onResume() {
        super.onResume()

        // Set on every resume rather than once, so the title comes back after another screen
        // changes it.
        requireActivity().setTitle(R.string.radio_shows)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navigator = ScreenNavigator(findNavController(), 2)
        viewModel.navigator = navigator
        viewModel.attachNavigator(navigator)

        // Bound to viewLifecycleOwner at RESUMED, the menu appears only while the fragment is
        // resumed and is removed with the view, so recreating the view does not add a second copy.
        requireActivity().addMenuProvider(
            ScreenMenuProvider(this, 2),
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.followedShowsEmptyView.imageView.setOnClickListener(FragmentClickListener(this, 8))

        // Observing with viewLifecycleOwner ends the subscription in onDestroyView, and a new view
        // receives the latest uiState again once it starts.
        viewModel.uiState.observe(
            viewLifecycleOwner,
            FunctionObserver(FragmentBindingCallback(12, this, binding), 4)
        )
    }

    override fun onDestroyView() {
        // The adapter outlives the view: detaching it lets the old list go with its view.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }
}
