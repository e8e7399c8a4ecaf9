/*
 * Resets the player's media session and shuts the service down, or, for any other kind, hands the
 * service's foreground notification to r_2.s. For kind 0 with a non-null session, it blanks the
 * album, artist and title metadata keys and passes null for the art key. It then pushes the built
 * metadata to the session, sets active to false, and publishes a new playback state stamped with
 * the current elapsed-realtime clock. The service leaves the foreground and stops itself whether
 * or not a session existed. ServiceStopCoroutine runs the kind 0 path on the main dispatcher.
 */
package app.player

import android.os.SystemClock
import android.support.v4.media.session.b0_2
import com.obrezo.app.TrackPlayerService
import com.google.firebase.messaging.r_2

/**
 * kind picks the branch in run: 0 performs the session reset and stop, and every other value only
 * touches the foreground notification.
 */
internal class MediaSessionResetCoroutine(
    private val service: TrackPlayerService,
    private val kind: Int,
) {

    suspend fun run() {
        when (kind) {
            0 -> {
                service.apply {
                    val mediaSessionDelegate = mediaSessionDelegate
                    mediaSessionDelegate.apply {
                        val metadataBuilder = metadataBuilder
                        val session = session
                        // With no session there is nothing to clear, so metadata and playback
                        // state are skipped, but the stop calls below still run.
                        if (session != null) {
                            logger.log("Reset media session.")
                            metadataBuilder.apply {
                                A("android.media.metadata.ALBUM", "")
                                z(0L)
                                A("android.media.metadata.ARTIST", "")
                                A("android.media.metadata.TITLE", "")
                                f.h("android.media.metadata.ART", null)
                            }

                            // Metadata is pushed before active is cleared and before the new
                            // playback state is published.
                            session.e(metadataBuilder.l())
                            active = false

                            // The new builder is stored in playbackState before it is filled, so
                            // later readers of that field see this reset builder rather than the
                            // previous one.
                            val playbackStateBuilder = b0_2()
                            playbackState = playbackStateBuilder
                            playbackStateBuilder.apply {
                                // The timestamp comes from elapsedRealtime, the monotonic clock
                                // since boot, which keeps it unaffected by wall-clock changes.
                                val now = SystemClock.elapsedRealtime()
                                b = 0
                                c = 0L
                                h = now
                                d = 0.0f
                                e = 0L
                            }
                            session.f(playbackStateBuilder.a())
                        }

                        // Reached on both the session and no-session paths, so a reset always ends
                        // with the service stopping itself.
                        service.stopForeground(1)
                        service.stopSelf()
                    }
                }
            }
            else -> {
                // Non-zero kinds do no session work and never stop the service.
                val foregroundNotification = service.foregroundNotification

                r_2.s(foregroundNotification)
            }
        }
    }
}
