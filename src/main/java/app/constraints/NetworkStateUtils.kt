/*
 * Reads the active network from a ConnectivityManager and packs four flags into an e_2 in this
 * order: connected, validated, metered and not roaming.
 */
package app.constraints

import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import ta.v_2
import ya.e_2

object NetworkStateUtils {
    val TAG: String = v_2.g("NetworkStateTracker")

    fun ConnectivityManager.getActiveNetworkState(): e_2 {
        val networkInfo = activeNetworkInfo
        val connected =
            networkInfo != null && networkInfo.isConnected
        val validated: Boolean = try {
            val network =
                activeNetwork
            val networkCapabilities =
                getNetworkCapabilities(network)
            (networkCapabilities != null
                    && networkCapabilities.hasCapability(NET_CAPABILITY_VALIDATED))
        } catch (e: SecurityException) {
            // The capability lookup can throw a SecurityException. Here it is handed to v_2 with
            // TAG, and the network is reported as not validated, so the rest of the snapshot is
            // still built.
            v_2.e().d(
                TAG, "Unable to validate active network", e
            )
            false
        }
        val metered =
            isActiveNetworkMetered
        // When activeNetworkInfo is null, notRoaming is false, just as connected is.
        val notRoaming =
            networkInfo != null && !networkInfo.isRoaming
        return e_2(
            connected, validated, metered, notRoaming
        )
    }
}
