/*
 * Plays one audio stream at a time: play replaces any earlier MediaPlayer and marks the new key as
 * playing, and commands queued on commandQueue reach handle on the main thread. playsChannel,
 * title and current are shared by play and handle, so a background command posts its notification
 * only for the live channel still playing.
 */
package player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.os.Handler
import android.os.Looper
import com.obrezo.app.R
import host.HostActivity
import playback.PlaybackCommand

/** The app's player: one stream or episode at a time, through android.media.MediaPlayer. */
class PlayerManager(private val context: Context) {

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set by each play call; isChannel and the notification both depend on it.
     */
    private var playsChannel = false
    private var title: String? = null

    /** Commands for the player, handled in turn on the main thread. */
    val commandQueue = CommandQueue(::handle)

    private val current = MutableLiveData<String?>(null)
    /** The key of what plays: a channel's id or an episode's. */
    val playing: LiveData<String?> = current

    /**
     * This is false before any play and while a new stream is still preparing.
     */
    fun isPlaying(): Boolean = mediaPlayer?.isPlaying == true

    /** Whether [key] is what plays, and a channel's live stream. */
    fun isChannel(key: String): Boolean = playsChannel && current.value == key

    /**
     * Plays [url] under [key] (a channel's live stream when [isChannel]) and its [title], in place
     * of what played before; it starts once prepared.
     */
    fun play(key: String, url: String, isChannel: Boolean, title: String?) {
        // Releasing first means at most one MediaPlayer holds audio resources.
        release()
        playsChannel = isChannel
        this.title = title
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
            setDataSource(url)
            // prepareAsync returns at once; playback begins only when this listener runs.
            setOnPreparedListener { it.start() }
            prepareAsync()
        }
        // The key is published before audio starts, so observers see the new item while it
        // prepares.
        current.value = key
    }

    private companion object {
        const val CHANNEL_ID = "now_playing"
        const val NOTIFICATION_ID = 1
    }

    /** The app left the foreground while a channel plays: a notification shows it, and brings the app back. */
    private fun handle(command: PlaybackCommand) {
        // Example: going to the background while an episode plays leaves playsChannel false, so no
        // notification is posted.
        if (command.kind != PlaybackCommand.BACKGROUND || command.channelKey == null || !isChannel(command.channelKey)) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Repeating this with the same id keeps a single channel.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, context.getString(R.string.now_playing), NotificationManager.IMPORTANCE_LOW)
        )
        // The tap intent reopens HostActivity, and SINGLE_TOP reuses it when it is already on top.
        val open = PendingIntent.getActivity(
            context, 0, Intent(context, HostActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_IMMUTABLE
        )
        // The fixed id makes each new notification replace the last.
        manager.notify(
            NOTIFICATION_ID,
            Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_reminder)
                .setContentTitle(context.getString(R.string.now_playing))
                .setContentText(title)
                .setContentIntent(open)
                .build()
        )
    }

    private fun release() {
        mediaPlayer?.release()
        // Clearing the field makes isPlaying false until the next play.
        mediaPlayer = null
    }
}

/** Hands each command, in the order given, to [handle] on the main thread. */
class CommandQueue(private val handle: (PlaybackCommand) -> Unit) {

    private val main = Handler(Looper.getMainLooper())

    fun enqueue(command: PlaybackCommand) {
        // post always queues, even on the main thread, so commands run later and in the order
        // given.
        main.post { handle(command) }
    }
}
