/*
 * Holds only the StorageNotLowTracker TAG string, produced through v_2.g.
 */
package app.constraints

import ta.v_2

object StorageNotLowTracker {
    val TAG: String = v_2.g("StorageNotLowTracker")
}
