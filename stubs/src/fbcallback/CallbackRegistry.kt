/* Stand-in for the Facebook login SDK's callback manager. */
package fbcallback

import android.content.Intent

/** The login callbacks by request code; [staticCallbacks] take answers that no live one takes. */
class CallbackRegistry {

    fun interface Callback {
        fun onActivityResult(resultCode: Int, data: Intent?): Boolean
    }

    val callbacks = mutableMapOf<Int, Callback>()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val callback = callbacks[requestCode] ?: synchronized(Companion) { staticCallbacks[requestCode] }
        return callback?.onActivityResult(resultCode, data) ?: false
    }

    companion object {
        val staticCallbacks = mutableMapOf<Int, Callback>()
    }
}

enum class RequestCodeKind(private val offset: Int) {
    Login(0);

    fun toRequestCode() = 0xface + offset
}
