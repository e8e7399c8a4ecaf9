/*
 * Sealed, so a when over it must cover success with a token, failure with its error, and a cancel.
 */
package app.auth.signin

/** How a Firebase sign-in ended: the signed-in user's ID token, an error, or a cancel. */
sealed class FirebaseAuthOutcome

class AuthSuccess(val token: String) : FirebaseAuthOutcome()

class AuthFailure(val error: Throwable) : FirebaseAuthOutcome()

object AuthCancelled : FirebaseAuthOutcome()
