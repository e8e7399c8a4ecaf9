/*
 * Declares the sign-in contract and its result types. A SignInLauncher suspends until its screen
 * answers with a SignInResult. Separate sealed results describe the Facebook and Google sign-ins
 * in terms of a SignInUser.
 */
package authmodel

/** Starts a social network's sign-in screen and suspends until it answers. */
interface SignInLauncher<T> {

    suspend fun login(input: T): SignInResult

    /** Drops what the launcher registered with its screen. */
    fun release()
}

class SignInRequest(val permissions: List<String>)

/** The Google sign-in's options: the backend's client id that the ID token is for. */
class SignInOptions(val serverClientId: String)

/** What a sign-in screen answered. */
sealed class SignInResult

/**
 * The value is untyped: the Google launcher puts a GoogleAccount here, so readers have to cast it.
 */
class SignInResultWrapper(val value: Any) : SignInResult()

class SignInErrorState(val error: Throwable) : SignInResult()

object SignInCancelResult : SignInResult()

sealed class FacebookSignInResult

class FacebookSignInSuccess(val user: SignInUser) : FacebookSignInResult()

class SignInFailure(val isCollision: Boolean, val error: Throwable) : FacebookSignInResult()

object SignInCanceled : FacebookSignInResult()

sealed class GoogleSignInResult

class SignInSuccess(val user: SignInUser) : GoogleSignInResult()

class SignInError(val error: Throwable) : GoogleSignInResult()

object SignInNoResult : GoogleSignInResult()
