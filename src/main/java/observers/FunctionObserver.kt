/*
 * Adapts a plain function to a LiveData Observer, calling it once for each value that LiveData
 * delivers.
 */
package observers

import androidx.lifecycle.Observer

/** Hands each value to [function]. [kind] is the caller's role id; this observer has the one role. */
class FunctionObserver<T>(private val function: (T) -> Unit, private val kind: Int) : Observer<T> {

    override fun onChanged(value: T) {
        function(value)
    }
}
