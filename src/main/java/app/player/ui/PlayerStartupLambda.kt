/*
 * Runs one of three long-lived collections for a PlayerViewModel, picked by the index passed in.
 * Each branch feeds a PlayerCollector tagged with index 0, 1 or 2. Each collect suspends until its
 * flow ends or the calling coroutine is cancelled, so invoke does not return while the flow stays
 * active.
 */
package app.player.ui

import blocks.ShowStartingBlock
import collectors.ForwardingCollector
import connectivity.ConnectivityRepository
import flows.BlockFlow
import flows.MappedFlow
import kotlinx.coroutines.CoroutineScope
import playback.PlaybackManager
import state.StateRepository

class PlayerStartupLambda(
    private val viewModel: PlayerViewModel,
    private val caseIndex: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> {
                val useCase = viewModel.onShowStartingUseCase
                // Throws ClassCastException if the use case's repository is not a StateRepository.
                val state = (useCase.repository as StateRepository).state
                BlockFlow(ShowStartingBlock(state, null, useCase)).collect(PlayerCollector(viewModel, 0))
            }

            1 -> {
                val useCase = viewModel.playerContentUseCase
                val content = (useCase.playbackManager as PlaybackManager).store.content
                my.j.l(MappedFlow(content, 25)).collect(PlayerCollector(viewModel, 1))
            }

            else -> {
                val useCase = viewModel.onUserConnectivityModeUpdateUseCase
                val modeUpdates = (useCase.repository as ConnectivityRepository).modeUpdates
                val collector = PlayerCollector(viewModel, 2)
                // Mode updates pass through two ForwardingCollector layers, tagged 28 on the
                // outside and 27 inside, before they reach the PlayerCollector.
                modeUpdates.collect(ForwardingCollector(ForwardingCollector(collector, 27), 28))
            }
        }
    }
}
