/*
 * Reads the current time through Joda-Time: the instant now and today's midnight.
 */
package time

import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

/** The app's clock: now, and the start of today. */
class AppClock {

    fun now(): DateTime = DateTime.now()

    /**
     * Midnight of today's date in the default time zone.
     */
    fun today(): LocalDateTime = LocalDate.now().toLocalDateTime(org.joda.time.LocalTime.MIDNIGHT)
}
