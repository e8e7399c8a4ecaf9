package channels

/** A radio channel and the address of its live stream. */
class Channel(val id: String, val name: String?, val slug: String?, val streamUrl: String)
