/*
 * Builds one of several observable values for a player screen, picked by the index given at
 * construction. Two branches turn repository and playback flows into LiveData. Three wrap the
 * screen's viewModelScope in a ScopedRunner. The last merges four of the screen's LiveData values
 * into one StateFlow of PlayerUiState.
 */
package app.player.ui

import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import combined.CombinedFlow
import connectivity.ConnectivityRepository
import content.ContentType
import flows.MappedFlow
import flows.ScreenTransform
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import latest.LatestBlock
import playback.PlaybackManager
import scope.ScopedRunner
import transforms.PairTransform

class PlayerLiveDataFactory(
    private val screen: PlayerScreen,
    private val caseIndex: Int
) : () -> Any {
    /**
     * Each call constructs new objects, so two calls give two separate subscriptions or runners.
     */
    override fun invoke(): Any {
        return when (caseIndex) {
            0 -> {
                val useCase = screen.onRemotePlayerStateUpdateUseCase
                val stateUpdates = useCase.remotePlayer.stateUpdates
                // The LiveData collects in viewModelScope's context, so collection ends when that
                // scope is cancelled.
                MappedFlow(stateUpdates, 23).asLiveData(screen.viewModelScope.coroutineContext)
            }

            1 -> {
                val useCase = screen.onUserConnectivityModeUpdateUseCase
                // The cast throws ClassCastException if the repository is not a
                // ConnectivityRepository, and the PlaybackManager cast below behaves the same way.
                val modeUpdates = (useCase.repository as ConnectivityRepository).modeUpdates
                val content = (screen.playerContentUseCase.playbackManager as PlaybackManager).store.content
                val combined = CombinedFlow(modeUpdates, content, PairTransform(3, 1, null))
                val transform = ScreenTransform(29, screen, null)
                my.j.s(combined, LatestBlock(transform, null)).asLiveData()
            }

            2 -> {
                ScopedRunner(screen.viewModelScope)
            }

            3 -> {
                ScopedRunner(screen.viewModelScope)
            }

            4 -> {
                ScopedRunner(screen.viewModelScope)
            }

            else -> {
                val playerControlsSource = screen.playerControls.asFlow()
                val progressSource = screen.progress.asFlow()
                val optionsSource = screen.options.asFlow()
                val playerViewSource = screen.playerView.asFlow()

                // combine emits only after all four sources have emitted at least once. Until then
                // the state holds the initial value: STOPPED, ContentType.NONE and false.
                combine(
                    playerControlsSource,
                    progressSource,
                    optionsSource,
                    playerViewSource,
                    PlayerStateCombiner(5, null)
                ).stateIn(
                    screen.viewModelScope,
                    my.p0_2.b,
                    PlayerUiState(PlaybackStatus.STOPPED, ContentSelection(ContentType.NONE, true), false)
                )
            }
        }
    }
}
