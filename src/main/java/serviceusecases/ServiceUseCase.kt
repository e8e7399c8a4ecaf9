/*
 * Starts the call with async in the given scope on the io dispatcher and awaits it. Its value or
 * exception reaches the caller, while the call itself belongs to that scope and not to the
 * caller's.
 */
package serviceusecases

import com.obrezo.app.di.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Runs a backend call in the app's scope on the io dispatcher, so that it completes even when the
 * screen that asked for it goes away. [kind] is the caller's role id; this use case has one role.
 */
class ServiceUseCase(private val dispatchers: AppDispatchers, private val scheduler: CoroutineScope, private val kind: Int) {

    suspend fun <T> run(call: suspend () -> T): T = scheduler.async(dispatchers.io) { call() }.await()
}
