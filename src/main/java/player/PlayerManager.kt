package player

import android.media.AudioAttributes
import android.media.MediaPlayer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The app's player: one stream or episode at a time, through android.media.MediaPlayer. */
class PlayerManager {

    private var mediaPlayer: MediaPlayer? = null

    private val current = MutableLiveData<String?>(null)
    /** The key of what plays: a channel's id or an episode's. */
    val playing: LiveData<String?> = current

    fun isPlaying(): Boolean = mediaPlayer?.isPlaying == true

    /** Plays [url] under [key], in place of what played before; it starts once prepared. */
    fun play(key: String, url: String) {
        release()
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
            setDataSource(url)
            setOnPreparedListener { it.start() }
            prepareAsync()
        }
        current.value = key
    }

    fun stop() {
        release()
        current.value = null
    }

    private fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
