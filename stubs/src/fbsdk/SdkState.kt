/* Stand-in for the Facebook SDK's state: the application it runs in. */
package fbsdk

import android.content.Context

object SdkState {

    private var context: Context? = null

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Before initialize, this throws IllegalStateException, unlike the real SDK, which throws
     * FacebookSdkNotInitializedException.
     */
    @JvmStatic
    fun getApplicationContext(): Context = checkNotNull(context) { "The Facebook SDK is not initialized" }
}
