/*
 * Small show actions for the schedule and show screens: following, loading a show's events,
 * playing an event's channel with a fresh stream and checking access. Others hand an event or show
 * to the calendar app or the share sheet, starting activities from the activity they were built
 * with.
 */
package usecase

import android.app.Activity
import android.content.Intent
import android.provider.CalendarContract
import outcome.outcomeOf
import app.share.ShareMessageBuilder
import channels.Channel
import followed.FollowedShowsRepository
import radioshows.Show
import radioshows.ShowEvent
import player.PlayerManager
import remote.ApiDataSource
import session.SessionStore
import time.AppClock
import outcome.Outcome

/**
 * Follow state and following go straight to the followed shows repository.
 */
class FollowShowUseCase(private val repository: FollowedShowsRepository) {

    fun isFollowed(show: Show) = repository.isFollowed(show)

    suspend fun execute(show: Show) = repository.follow(show)
}

class UnfollowShowUseCase(private val repository: FollowedShowsRepository) {

    suspend fun execute(show: Show) = repository.unfollow(show)
}

/** The upcoming events of one show. */
class ShowEventsUseCase(private val eventsRepository: ApiDataSource, private val clock: AppClock) {

    /**
     * Requests events with the current time and keeps only this show's; the filtering happens
     * here, not in the request.
     */
    suspend operator fun invoke(showId: String): Outcome<List<ShowEvent>> =
        outcomeOf { eventsRepository.events(clock.now()).filter { it.show.id == showId } }
}

/** The channels, with the addresses their streams have now. */
class ChannelsUseCase(private val api: ApiDataSource) {

    suspend operator fun invoke(): List<Channel> = api.channels()
}

/** Plays an event's channel: its stream as the channel list gives it now, else as the event had it. */
class PlayEventUseCase(private val playerManager: PlayerManager, private val channelsUseCase: ChannelsUseCase) {

    suspend fun play(event: ShowEvent) {
        // A show without a channel throws IllegalStateException before any lookup.
        val channel = checkNotNull(event.show.channel()) { "${event.show.title} has no channel" }
        // A failed channel request, or a channel missing from the list, falls back to the event's
        // own channel data, so playback still starts.
        val current = runCatching { channelsUseCase().firstOrNull { it.id == channel.id } }.getOrNull() ?: channel
        playerManager.play(current.id, current.streamUrl, isChannel = true, title = current.name)
    }
}

/** Whether the member may play a show: premium shows need a premium member. */
class AccessUseCase(private val sessionStore: SessionStore) {

    /**
     * Non-premium shows play for anyone; premium ones only when the session marks the member
     * premium.
     */
    fun canPlay(show: Show): Boolean = !show.premium || sessionStore.premium
}

/** Offers the calendar app a new entry for an event. */
class AddToCalendarUseCase(private val activity: Activity) {

    fun add(event: ShowEvent) {
        // Opens the calendar's insert screen pre-filled from the event; the location is the
        // channel name, or null when the show has none.
        activity.startActivity(
            Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.start.millis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.end.millis)
                .putExtra(CalendarContract.Events.TITLE, event.show.title)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, event.show.channel()?.name)
                .putExtra(CalendarContract.Events.DESCRIPTION, event.link)
        )
    }
}

/** Shares a show's text and link through the apps that take plain text. */
class ShareUseCase(private val activity: Activity) {

    fun share(show: Show) {
        val text = ShareMessageBuilder(activity, 0).shareShow(show).message
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // The chooser, titled with the show's name, lets the member pick the app every time.
        activity.startActivity(Intent.createChooser(send, show.title))
    }
}
