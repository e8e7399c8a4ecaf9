package authmodel

/** A member signed in with a social network: its user [id], the [provider] and its ID [token]. */
data class SignInUser(val id: String, val provider: String, val token: String, val email: String)
