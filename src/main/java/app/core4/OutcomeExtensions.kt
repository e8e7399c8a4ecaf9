package app.core4

import zf.Failure
import zf.Outcome
import zf.Success

/** The value of a success; a failure throws its exception. */
fun <T> Outcome<T>.getOrThrow(): T = when (this) {
    is Success -> value
    is Failure -> throw exception
}

fun Throwable.toFailure(): Failure = Failure(this)
