/*
 * Callback through which NetworkChangeReceiver reports whether the device is online.
 */
package sollatix.com.planningcards.network

interface NetworkChangeListener {
    fun onNetworkChanged(isOnline: Boolean)
}
