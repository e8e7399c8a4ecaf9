/*
 * Runs one player-controls job for a PlayerControlsViewModel, picked by the index passed in.
 * Indexes 0 to 2 collect connectivity-mode and content flows into collectors tied to the view
 * model. Index 3 starts playback through the transport use case. Any other index starts playback
 * only after an offline check, then refreshes the controls and reports a missing-content error.
 */
package app.player.ui

import com.obrezo.domain.playback.errors.NoContentToPlayError
import common.PlayError
import connectivity.ConnectivityRepository
import connectivity.OfflineMode
import kotlinx.coroutines.CoroutineScope
import latest.LatestBlock
import playback.PlaybackManager
import ui.ViewModelCollector

class PlayerTransportLambda(
    private val viewModel: PlayerControlsViewModel,
    private val caseIndex: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> {
                val useCase = viewModel.onUserConnectivityModeUpdateUseCase
                val modeUpdates = (useCase.repository as ConnectivityRepository).modeUpdates
                modeUpdates.collect(PlayerControlsCollector(viewModel, 0))
            }

            1 -> {
                val useCase = viewModel.isContentInPlayerOfflinePlayableUseCase
                val content = (useCase.playbackManager as PlaybackManager).store.content
                my.j.s(content, LatestBlock(0, useCase, null))
                    .collect(ViewModelCollector(viewModel, 1))
            }

            2 -> {
                val content = (viewModel.playerContentUseCase.playbackManager as PlaybackManager).store.content
                content.collect(PlayerControlsCollector(viewModel, 1))
            }

            3 -> viewModel.transportUseCase.play(null)
            else -> {
                // When online, the check is skipped. When offline and the content is not playable,
                // true is passed to contentUnavailableOffline and the method returns without
                // trying to play.
                if (viewModel.connectivityMode.value is OfflineMode) {
                    if (!viewModel.isContentInPlayerOfflinePlayableUseCase.isPlayable()) {
                        viewModel.contentUnavailableOffline.k(true)
                        return
                    }
                }
                val transportUseCase = viewModel.transportUseCase
                val result = (transportUseCase.playbackManager as PlaybackManager).play(null)
                // On a PlayError the controls state is rebuilt. Only NoContentToPlayError also
                // shows UNABLE_TO_GET_DEFAULT_CHANNEL, and other errors just refresh the controls.
                if (result is PlayError) {
                    val error = result.error
                    viewModel.controlsState.k(viewModel.buildControlsState())
                    if (error is NoContentToPlayError) {
                        viewModel.showError(PlayerError.UNABLE_TO_GET_DEFAULT_CHANNEL)
                    }
                }
            }
        }
    }
}
