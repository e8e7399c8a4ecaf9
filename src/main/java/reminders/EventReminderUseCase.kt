/*
 * Schedules a wake-up alarm at an event's start that broadcasts to ReminderReceiver, which posts a
 * notification with the show's title and channel name; the two sides share only the intent extras
 * named in the companion.
 */
package reminders

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obrezo.app.R
import radioshows.ShowEvent

/** Reminds the member of an event when it starts: an alarm then, and a notification. */
class EventReminderUseCase(private val context: Context) {

    fun schedule(event: ShowEvent) {
        val intent = Intent(context, ReminderReceiver::class.java)
            .putExtra(EXTRA_TITLE, event.show.title)
            .putExtra(EXTRA_CHANNEL, event.show.channel()?.name)
        // The event id's hash as request code gives each event its own PendingIntent, and
        // FLAG_UPDATE_CURRENT swaps in new extras when an event is scheduled again.
        val pending = PendingIntent.getBroadcast(
            context, event.id.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC_WAKEUP, event.start.millis, pending)
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_CHANNEL = "channel"
    }
}

/** Posts the reminder of an event that starts now. */
class ReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, context.getString(R.string.reminders), NotificationManager.IMPORTANCE_DEFAULT)
        )
        // The title may be null when the show has none.
        val title = intent.getStringExtra(EventReminderUseCase.EXTRA_TITLE)
        // Notifications are keyed by the title's hash, so two events of one show share an id and
        // the later replaces the earlier; a null title gives 0.
        manager.notify(
            title.hashCode(),
            android.app.Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_reminder)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.reminder_text, intent.getStringExtra(EventReminderUseCase.EXTRA_CHANNEL)))
                .build()
        )
    }

    private companion object {
        const val CHANNEL_ID = "reminders"
    }
}
