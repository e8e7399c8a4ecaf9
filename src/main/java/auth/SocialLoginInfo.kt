package auth

/** A social sign-in waiting for the password of the account with its [email]. */
data class SocialLoginInfo(val email: String, val provider: String, val token: String, val displayName: String)
