package sollatix.com.planningcards.shake

import android.content.Context
import android.content.IntentFilter

/**
 * Hands the shakes that ShakeService's sensor listener broadcasts on to a callback, from start
 * until stop. Listens only when the config is enabled.
 */
class ShakeDetector(private val config: ShakeConfig) {

    private var receiver: ShakeReceiver? = null

    fun start(context: Context, callback: ShakeCallback) {
        if (config.isEnabled() && receiver == null) {
            receiver = ShakeReceiver(callback)
            context.registerReceiver(receiver, IntentFilter("private.shake.detector"))
        }
    }

    /** Safe to call again after the first stop. */
    fun stop(context: Context) {
        receiver?.let { context.unregisterReceiver(it) }
        receiver = null
    }
}
