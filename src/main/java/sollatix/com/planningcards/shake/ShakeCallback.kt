/*
 * Single-method listener that ShakeReceiver invokes when a shake broadcast arrives.
 */
package sollatix.com.planningcards.shake

interface ShakeCallback {
    fun onShake()
}
