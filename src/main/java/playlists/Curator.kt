/*
 * Two plain holders of an optional name and slug, with no behaviour.
 */
package playlists

class Curator(val name: String?, val slug: String?)

class Playlist(val name: String?, val slug: String?)
