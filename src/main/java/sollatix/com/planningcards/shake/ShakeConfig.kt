/*
 * Mutable, chainable holder of shake-detection settings: each setter stores its value and returns
 * the same instance, so a whole config can be built in one expression, and the getters read the
 * values back.
 */
package sollatix.com.planningcards.shake

import android.hardware.SensorManager

class ShakeConfig {

    private var enabled = false
    private var sensitivity = 0f
    /**
     * Starts at standard earth gravity and has no setter, so it keeps that value.
     */
    private var gravity = SensorManager.GRAVITY_EARTH
    private var threshold = 0

    fun getCount(): Int {
        return count
    }

    private var count = 0

    fun isEnabled(): Boolean {
        return enabled
    }

    fun getSensitivity(): Float {
        return sensitivity
    }

    fun getGravity(): Float {
        return gravity
    }

    fun getThreshold(): Int {
        return threshold
    }

    fun setEnabled(enabled: Boolean?): ShakeConfig {
        // A null argument turns detection off.
        this.enabled = enabled ?: false
        return this
    }

    fun setSensitivity(sensitivity: Float): ShakeConfig {
        this.sensitivity = sensitivity
        return this
    }

    fun setCount(count: Int): ShakeConfig {
        this.count = count
        return this
    }

    fun setThreshold(threshold: Int): ShakeConfig {
        this.threshold = threshold
        return this
    }
}
