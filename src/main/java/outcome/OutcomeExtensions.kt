/*
 * Moves between exceptions and Outcomes; outcomeOf is inline, so its block may call suspend
 * functions from a suspend caller.
 */
package outcome

/** The value of a success; a failure throws its exception. */
fun <T> Outcome<T>.getOrThrow(): T = when (this) {
    is Success -> value
    is Failure -> throw exception
}

fun Throwable.toFailure(): Failure = Failure(this)

/** The block's value as a success, or the exception it threw as a failure. */
inline fun <T> outcomeOf(block: () -> T): Outcome<T> = try {
    Success(block())
} catch (e: Exception) {
    // Only Exception is caught; an Error thrown by the block still propagates.
    Failure(e)
}
