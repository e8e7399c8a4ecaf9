/*
 * Resumes a cancellable continuation with a result only while it is still active. Late or repeated
 * callbacks are dropped instead of resuming it twice.
 */
package continuations

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

object ResultDispatcher {

    /** Resumes [continuation] with [value] unless it was resumed or cancelled already. */
    @JvmStatic
    fun deliver(continuation: CancellableContinuation<*>, value: Any) {
        @Suppress("UNCHECKED_CAST")
        if (continuation.isActive) (continuation as CancellableContinuation<Any>).resume(value)
    }
}
