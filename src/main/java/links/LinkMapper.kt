/*
 * Builds a site page address from a slug. Kind 3 picks playlists, kind 4 picks shows, and every
 * other kind picks channels, with the slug appended unchanged.
 */
package links

/** A slug's page on the site, by [kind]: 3 a playlist, 4 a show, 5 a channel. */
class LinkMapper(private val kind: Int) : (String) -> String {

    override fun invoke(slug: String): String {
        val section = when (kind) {
            3 -> "playlists"
            4 -> "shows"
            else -> "channels"
        }
        return "https://www.stream-site.example/$section/$slug"
    }
}
