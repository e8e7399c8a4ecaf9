/*
 * Validates the login fields, calls the backend for a plain or social-linking login, and saves the
 * returned session; every exception comes back as a Failure.
 */
package passwordlogin

import outcome.outcomeOf
import auth.SocialLoginInfo
import remote.ApiDataSource
import session.Session
import session.SessionStore
import outcome.Outcome

/** A field the member left empty. */
class MissingFieldException(val field: Field) : Exception("$field is empty") {
    enum class Field { EMAIL, PASSWORD }
}

/**
 * Logs a member in with email and password and stores the session; with a [social] sign-in, the
 * login also links it to the account. [kind] is the caller's role id; this use case has one role.
 */
class PasswordLoginUseCase(
    private val loginGateway: ApiDataSource,
    private val sessionStore: SessionStore,
    private val kind: Int
) {

    suspend operator fun invoke(email: String, password: String, social: SocialLoginInfo? = null): Outcome<Session> = outcomeOf {
        when {
            // The email is checked first and counts as missing when it is only whitespace, while
            // the password is missing only when empty, so " " passes.
            email.isBlank() -> throw MissingFieldException(MissingFieldException.Field.EMAIL)
            password.isEmpty() -> throw MissingFieldException(MissingFieldException.Field.PASSWORD)
        }
        // The email is trimmed before it is sent; the password never is.
        val session = if (social == null) loginGateway.login(email.trim(), password)
        else loginGateway.linkSocial(social.provider, social.token, email.trim(), password)
        // The session is saved only after the backend call succeeds.
        sessionStore.save(session.token, session.email)
        session
    }
}
