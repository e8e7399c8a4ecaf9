package session

/** A signed-in member's session, as the backend answers a login. */
data class Session(val token: String, val email: String, val name: String)
