/*
 * Failure is an Outcome<Nothing>, so it fits an Outcome of any type.
 */
package outcome

/** The result of a use case: a value, or the exception that stopped it. */
sealed class Outcome<out T>

data class Success<out T>(val value: T) : Outcome<T>()

data class Failure(val exception: Throwable) : Outcome<Nothing>()
