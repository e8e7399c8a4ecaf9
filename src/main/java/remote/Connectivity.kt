/*
 * Reports whether the active network is connected, and answers false when the system has no active
 * network at all.
 */
package remote

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device has a network connection now. */
class Connectivity(private val context: Context) {

    fun isOnline(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
