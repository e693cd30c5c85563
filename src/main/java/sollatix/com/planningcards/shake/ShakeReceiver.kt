package sollatix.com.planningcards.shake

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Empfängt die Broadcasts des Shake-Detektors und meldet sie an den Callback
 */
class ShakeReceiver(private val callback: ShakeCallback) : BroadcastReceiver() {

    /**
     * Only broadcasts with exactly this action reach the callback; null intents and other actions
     * are ignored.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null && intent.action == "private.shake.detector") {
            this.callback.onShake()
        }
    }
}
