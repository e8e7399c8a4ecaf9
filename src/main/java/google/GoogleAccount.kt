package google

/** The Google account a sign-in answered with. */
class GoogleAccount(val idToken: String, val id: String, val email: String?)
