/*
 * Carries a command for the player's queue; BACKGROUND is the one kind the player acts on.
 */
package playback

/**
 * A command for the player about one channel ([channelKey]); [kind] 2 tells it that the app has
 * left the foreground, so that it shows what plays in a notification.
 */
class PlaybackCommand(val channelKey: String?, val kind: Int) {

    companion object {
        const val BACKGROUND = 2
    }
}
