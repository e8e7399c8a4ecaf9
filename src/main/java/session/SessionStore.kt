/*
 * Keeps the session token, email, name and premium flag in shared preferences. Each write is
 * applied asynchronously, and every read goes straight to the preferences.
 */
package session

import remote.Profile

import android.content.SharedPreferences

/** The signed-in member's session, kept across starts. */
class SessionStore(private val preferences: SharedPreferences) {

    /**
     * Null when no session was saved or after clear, which AccountState reads as signed out.
     */
    val token: String?
        get() = preferences.getString(KEY_TOKEN, null)

    /** Whether the member has premium content; [account.AccountUpdater] keeps it from the profile. */
    val premium: Boolean
        get() = preferences.getBoolean(KEY_PREMIUM, false)

    fun save(token: String, email: String) {
        preferences.edit().putString(KEY_TOKEN, token).putString(KEY_EMAIL, email).apply()
    }

    /** Keeps the member's profile beside the session. */
    fun saveProfile(profile: Profile) {
        preferences.edit().putString(KEY_NAME, profile.name).putBoolean(KEY_PREMIUM, profile.premium).apply()
    }

    fun clear() {
        // Removes every key in these preferences, name and premium included, so premium reads
        // false afterwards.
        preferences.edit().clear().apply()
    }

    private companion object {
        const val KEY_TOKEN = "token"
        const val KEY_EMAIL = "email"
        const val KEY_PREMIUM = "premium"
        const val KEY_NAME = "name"
    }
}
