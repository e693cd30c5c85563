/*
 * On each broadcast, checks whether the active network is connected and passes the result to one
 * listener held in the companion object. Because that listener is shared by every receiver
 * instance, the last setListener call replaces any earlier one, and passing null stops
 * notifications.
 */
package sollatix.com.planningcards.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log

class NetworkChangeReceiver : BroadcastReceiver() {
    private val logTag = NetworkChangeReceiver::class.java.simpleName

    override fun onReceive(context: Context?, intent: Intent?) {
        val isOnline = isNetworkConnected(context)
        listener?.onNetworkChanged(isOnline)
    }

    private fun isNetworkConnected(context: Context?): Boolean {
        var connected: Boolean = false
        // A null context is reported as offline instead of failing.
        if (context == null) return connected
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            // No active network also counts as offline.
            connected = netInfo != null && netInfo.isConnected
        } catch (ex: NullPointerException) {
            Log.d(logTag, "Error while checking network")
            ex.printStackTrace()
        }
        return connected

    }

    companion object {
        private var listener: NetworkChangeListener? = null

        fun setListener(newListener : NetworkChangeListener?) {
            listener = newListener
        }
    }

}
