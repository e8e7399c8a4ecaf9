/*
 * Checks an address before sign-up and names the first problem found.
 */
package validation

import android.util.Patterns
import remote.ApiDataSource

/** Checks an address for sign-up: well formed, and not already a member's. */
class EmailValidator(private val memberRepository: ApiDataSource) {

    enum class Problem { MALFORMED, TAKEN }

    /** The problem with [email], or null when it can sign up. */
    suspend fun validate(email: String): Problem? = when {
        // The format check runs first, so a malformed address never reaches the backend; both
        // checks use the trimmed address.
        !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() -> Problem.MALFORMED
        memberRepository.isEmailTaken(email.trim()) -> Problem.TAKEN
        else -> null
    }
}
