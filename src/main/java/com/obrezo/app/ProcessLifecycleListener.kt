/*
 * Mirrors the process's foreground state into the app activity status repository and starts or
 * stops current-track updates to match. On resume it marks the status ACTIVE and starts updates.
 * On pause it marks the status INACTIVE, queues a BACKGROUND playback command for the current
 * channel and cancels the update job. Both lateinit fields must be set before the first lifecycle
 * callback.
 */
package com.obrezo.app

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import appstatus.AppActivityStatus
import appstatus.AppActivityStatusRepository
import playback.PlaybackCommand
import tracks.ChannelCurrentTrackManager
import usecases.SingleDependencyUseCase

class ProcessLifecycleListener : DefaultLifecycleObserver {

    lateinit var setAppActivityStatusUseCase: SingleDependencyUseCase

    lateinit var channelCurrentTrackManager: ChannelCurrentTrackManager

    override fun onResume(owner: LifecycleOwner) {
        (setAppActivityStatusUseCase.dependency as AppActivityStatusRepository)
            .state.value = AppActivityStatus.ACTIVE
        channelCurrentTrackManager.startUpdates()
    }

    override fun onPause(owner: LifecycleOwner) {
        (setAppActivityStatusUseCase.dependency as AppActivityStatusRepository)
            .state.value = AppActivityStatus.INACTIVE
        val trackManager = channelCurrentTrackManager
        // Queue the command for the current channel, then drop the running update job
        trackManager.player.commandQueue.enqueue(PlaybackCommand(trackManager.channelKey, PlaybackCommand.BACKGROUND))
        trackManager.updateJob?.cancel(null)
        trackManager.updateJob = null
    }
}
