package sollatix.com.planningcards.shake

import android.hardware.Sensor
import android.hardware.SensorManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class ShakeSensorListenerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val listener = ShakeSensorListener(ShakeConfig().setCount(3).setSensitivity(2f).setThreshold(1000), context)

    /** A reading of [g] times gravity at [ms]; returns the shake broadcasts sent so far. */
    private fun read(ms: Long, g: Float): Int {
        listener.onSensorChanged(SensorEventBuilder.newBuilder()
            .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
            .setValues(floatArrayOf(g * SensorManager.GRAVITY_EARTH, 0f, 0f)).setTimestamp(ms * 1_000_000).build())
        return shadowOf(context).broadcastIntents.count { it.action == "private.shake.detector" }
    }

    @Test
    fun countStrongReadingsWithinThreshold() {
        assertEquals(0, read(0, 3f))
        assertEquals(0, read(100, 2f)) // at the sensitivity: no shake
        assertEquals(0, read(200, 3f))
        assertEquals(1, read(300, 3f)) // third shake within 1000 ms
        assertEquals(1, read(400, 3f)) // counting started over
        assertEquals(1, read(500, 3f))
        assertEquals(1, read(1500, 3f)) // past the threshold: a new count starts here
        assertEquals(1, read(1600, 3f))
        assertEquals(2, read(1700, 3f))
    }
}
