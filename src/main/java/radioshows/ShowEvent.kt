/*
 * Models one airing, which a follow action treats as its show.
 */
package radioshows

import org.joda.time.DateTime

/** One airing of a show on its channel, from [start] to [end]; [link] is its page. */
class ShowEvent(val id: String, val show: Show, val start: DateTime, val end: DateTime, val link: String) : Source {

    override fun followTarget(): Show = show
}
