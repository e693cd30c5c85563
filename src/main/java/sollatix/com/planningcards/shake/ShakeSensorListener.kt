package sollatix.com.planningcards.shake

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import kotlin.math.sqrt

/**
 * Counts accelerometer readings whose g-force exceeds the config's sensitivity. When the config's
 * count of them falls within the threshold (ms) from the first, the shake is broadcast to
 * ShakeReceiver and counting starts over; a reading past the threshold starts a new count.
 */
class ShakeSensorListener(private val config: ShakeConfig, private val context: Context) : SensorEventListener {

    private var shakeCount = 0
    private var firstShakeMs = 0L

    override fun onSensorChanged(event: SensorEvent) {
        val gX = event.values[0] / config.getGravity()
        val gY = event.values[1] / config.getGravity()
        val gZ = event.values[2] / config.getGravity()
        if (sqrt(gX * gX + gY * gY + gZ * gZ) <= config.getSensitivity()) return

        val nowMs = event.timestamp / 1_000_000
        if (shakeCount == 0 || nowMs - firstShakeMs > config.getThreshold()) {
            shakeCount = 0
            firstShakeMs = nowMs
        }
        shakeCount++
        if (shakeCount >= config.getCount()) {
            shakeCount = 0
            context.sendBroadcast(Intent("private.shake.detector"))
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
