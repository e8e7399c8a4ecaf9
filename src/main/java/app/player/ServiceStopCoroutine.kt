/*
 * Stops the player service in one of two ways, chosen by kind. Both paths call tearDown first and
 * then run the kind 0 MediaSessionResetCoroutine on the main dispatcher. Kind 0 afterwards cancels
 * every notification through the notification holder's nm. Any other kind instead stops the
 * playback manager reached through exitAppCleanupUseCase and releases its engine and session
 * before the reset.
 */
package app.player

import com.obrezo.app.TrackPlayerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.release

internal class ServiceStopCoroutine(
    private val kind: Int,
    private val service: TrackPlayerService,
) {

    suspend fun run() {
        when (kind) {
            0 -> {
                service.logger.d("Stopping service.")
                service.tearDown()

                // withContext suspends until the reset has finished, so notifications are
                // cancelled only after the session is cleared and the service has been asked to
                // stop.
                withContext(Dispatchers.Main) {
                    MediaSessionResetCoroutine(service, 0).run()
                }

                val notification = service.mediaSessionDelegate.notificationController.notificationHolder.nm
                // Unlike the reset, this runs on whatever dispatcher called run.
                notification.cancelAll()
            }
            else -> {
                service.apply {
                    tearDown()
                    // Order matters here: playback is stopped before the engine and then the
                    // session are released, and all of this happens before the main-thread reset.
                    this.exitAppCleanupUseCase.playbackManager.apply {
                        stop()
                        this.engine.release()
                        session.release()
                    }

                    withContext(Dispatchers.Main) {
                        MediaSessionResetCoroutine(service, 0).run()
                    }
                }
            }
        }
    }
}
