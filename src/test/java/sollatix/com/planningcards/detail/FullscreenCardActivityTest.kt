/*
 * Drives the fullscreen card screen under Robolectric the way a user reaches it: the launcher's
 * grid is tapped, and the intent that tap starts is fed to FullscreenCardActivity. Before opening,
 * tests set AppPrefs for tap-to-reveal, shake-to-reveal, keep-screen-on and graphics. They then
 * read which fragment fills the content layout, the window's keep-screen-on flag and the views the
 * front draws. Navigating up is caught by a shadow. Shaking is faked by binding a real
 * ShakeService and sending accelerometer events through the shadow sensor manager.
 */
package sollatix.com.planningcards.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import sollatix.com.planningcards.R
import sollatix.com.planningcards.content.MainActivity
import sollatix.com.planningcards.shake.ShakeService
import sollatix.com.planningcards.util.AppPrefs

@RunWith(RobolectricTestRunner::class)
class FullscreenCardActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Starts the launcher and taps the grid card at [position]; returns the intent it starts. */
    private fun tapGridCard(position: Int): Intent {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val grid = main.findViewById<RecyclerView>(R.id.main_activiy_content_list)
        // A view holder exists only once its item is laid out, so the grid is scrolled to the
        // position and the main looper idled before the holder is looked up.
        grid.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The click only records the start; the caller builds the activity from this intent.
        return shadowOf(main).nextStartedActivity
    }

    private fun open(intent: Intent) = Robolectric.buildActivity(FullscreenCardActivity::class.java, intent).setup().get()

    /**
     * The fragment now in the fullscreen layout, which tells whether the back or the front is
     * showing.
     */
    private fun FullscreenCardActivity.shown() =
        supportFragmentManager.findFragmentById(R.id.fullscreen_content_layout)!!

    private fun FullscreenCardActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        // Fragment changes caused by the click run on the main looper, so it is idled before the
        // caller reads shown().
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    @Config(shadows = [UpShadow::class])
    fun gridTapShowsBackThenTapsRevealFrontAndGoUp() {
        val activity = open(tapGridCard(0))
        assertTrue(activity.shown() is CardBackFragment)
        // With the default settings the window keeps the screen on; the second test turns the
        // setting off and expects the flag cleared.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)

        activity.tap(R.id.card_back_container)
        assertTrue(activity.shown() is CardFrontLegacyFragment)
        val number = activity.findViewById<ImageView>(R.id.card_front_number)
        // Grid position 0 shows the card_1 image; createdFromResId tells which resource the
        // drawable was loaded from.
        assertEquals(R.drawable.card_1, shadowOf(number.drawable).createdFromResId)
        val background = activity.findViewById<View>(R.id.card_front_background).background as LayerDrawable
        // The card color lives in the layer with this id inside the background layer list, as a
        // GradientDrawable.
        val shape = background.findDrawableByLayerId(R.id.card_drawable_fullscreen_background_shape) as GradientDrawable
        assertEquals(ContextCompat.getColor(context, R.color.card_color_green), shape.color!!.defaultColor)
        assertNotNull(activity.findViewById<AnimatedImageView>(R.id.card_front_animation_element1))

        activity.tap(R.id.card_front_container)
        // Tapping the front navigates up to MainActivity, recorded by the shadow below.
        assertEquals(MainActivity::class.java.name, UpShadow.upIntent!!.component!!.className)
    }

    /** Records where the activity navigates up to (Robolectric leaves navigateUpTo to the system). */
    @Implements(Activity::class)
    class UpShadow : ShadowActivity() {
        @Implementation
        fun navigateUpTo(intent: Intent): Boolean {
            upIntent = intent
            return true
        }

        companion object {
            /**
             * Held in the companion, so it is shared by all shadow instances and keeps the last
             * intent passed to navigateUpTo.
             */
            var upIntent: Intent? = null
        }
    }

    @Test
    fun withoutTapToRevealFrontShowsAtOnceAndEmojiSizeIsStored() {
        AppPrefs.setTapToReveal(context, false)
        AppPrefs.setKeepScreenOn(context, false)
        val activity = open(tapGridCard(1))
        assertTrue(activity.shown() is CardFrontLegacyFragment)
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The size is stored some time after the front appears, so the loop sleeps 20 ms while it
        // still reads the -1 default, for up to 100 rounds, and idles the main looper each round.
        repeat(100) {
            if (AppPrefs.getMaxEmojiTextSize(context, -1f) == -1f) Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertTrue(AppPrefs.getMaxEmojiTextSize(context, -1f) > 0f)
    }

    @Test
    fun bombCardExtrasAndFront() {
        // Grid position 9 is the bomb card; its extras carry the deck key, the value, color, image
        // and animation names, and the drawable id.
        val intent = tapGridCard(9)
        val extras = intent.extras!!
        assertEquals("STANDARD", extras.getString("bundle_param_card_key"))
        assertEquals("bomb", extras.getString("bundle_param_card_val"))
        assertEquals(R.color.card_color_grey, extras.getInt("bundle_param_card_col"))
        assertEquals("card_bomb", extras.getString("bundle_param_card_img"))
        assertEquals("fragment_card_front_animation_bomb", extras.getString("bundle_param_card_anim"))
        // A default of true makes this check fail when the extra is missing, not only when it is
        // set to true.
        assertFalse(extras.getBoolean("bundle_param_card_special", true))
        assertEquals(R.drawable.card_bomb, extras.getInt("bundle_param_card_res"))

        AppPrefs.setTapToReveal(context, false)
        AppPrefs.setShowGraphics(context, false)
        val activity = open(intent)
        // With graphics off the number image stays empty, while the animation element is still in
        // the layout.
        assertEquals(null, activity.findViewById<ImageView>(R.id.card_front_number).drawable)
        assertNotNull(activity.findViewById<AnimatedImageView>(R.id.card_front_animation_element1))
    }

    @Test
    fun customCardWithoutAnimationShowsItsValue() {
        AppPrefs.setTapToReveal(context, false)
        val activity = open(Intent(context, FullscreenCardActivity::class.java)
            .putExtra("bundle_param_card_key", "CUSTOM").putExtra("bundle_param_card_val", "42"))
        assertEquals("42", activity.findViewById<TextView>(R.id.card_front_custom_number).text.toString())
    }

    /** Opens the first card with shake-to-reveal [on], then shakes twice through ShakeService's listener. */
    private fun shake(on: Boolean): FullscreenCardActivity {
        AppPrefs.setShakeToReveal(context, on)
        val sensors = shadowOf(context.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        // The service is created directly, and its binder is returned for any bindService aimed at
        // ShakeService, so the activity binds to this instance.
        val service = Robolectric.buildService(ShakeService::class.java).create().get()
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, ShakeService::class.java), service.onBind(Intent()))
        val activity = open(tapGridCard(0))
        // Timestamps are in nanoseconds, so 100 and 300 ms become 100,000,000 and 300,000,000; two
        // strong readings on the z axis make up the shake.
        for (ms in listOf(100L, 300L)) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(floatArrayOf(0f, 0f, 40f)).setTimestamp(ms * 1_000_000).build())
        }
        // Work the listener posted runs before the caller checks the fragment.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun shakeFlipsCardWhenShakeToRevealIsOn() {
        assertTrue(shake(true).shown() is CardFrontLegacyFragment)
    }

    @Test
    fun shakeLeavesCardWhenShakeToRevealIsOff() {
        // With the setting off, the same shake leaves the back showing.
        assertTrue(shake(false).shown() is CardBackFragment)
    }
}
