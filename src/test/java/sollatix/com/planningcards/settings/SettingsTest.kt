/*
 * Robolectric tests of the settings screen. Each test launches MainActivity and reaches
 * SettingsActivity in one of two ways: through the drawer item, or through SettingsActivity.start
 * with the purchase flag set to true. Preferences are found in the MainSettingsFragment held at
 * android.R.id.content and changed the way a click or a list choice would change them. Results are
 * read back through the AppPrefs and TimerPrefs readers, through the next activity the screen
 * starts, or by opening the screen again.
 */
package sollatix.com.planningcards.settings

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import sollatix.com.planningcards.R
import sollatix.com.planningcards.content.MainActivity
import sollatix.com.planningcards.timer.state.TimerPrefs
import sollatix.com.planningcards.util.AppPrefs

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * The Robolectric application, so values written by the screens are the same ones that
     * AppPrefs and TimerPrefs read in the assertions.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Shared prefix of the timer preference keys, joined with suffixes such as ".vibrate.state".
     */
    private val timerKey = "sollatix.com.library.timerlibrary"

    /**
     * Runs before every test, storing 1 through AppPrefs.setAppIntro ahead of any launch.
     */
    @Before
    fun introSeen() = AppPrefs.setAppIntro(context, 1)

    /**
     * The default is the launcher intent, and the !! fails if the package has none. setup() drives
     * the activity through create, start and resume before get() hands it back.
     */
    private fun main(intent: Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /** Taps the drawer item and starts the screen it asks for. */
    private fun openFromDrawer(item: Int) = settingsFromDrawer(item).get()

    /**
     * Returns the controller instead of the activity so a caller can still recreate it. The shadow
     * only records the intent that the drawer action starts, so the activity is built from that
     * recorded intent here.
     */
    private fun settingsFromDrawer(item: Int): ActivityController<SettingsActivity> {
        val main = main()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        return Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    /** A test's own call with the purchase flag set. */
    private fun openPaid(): SettingsActivity {
        // The launched MainActivity serves only as the context that SettingsActivity.start uses to
        // fire its intent.
        val main = main()
        SettingsActivity.start(main, true)
        return Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /**
     * The cast fails if another fragment sits at android.R.id.content, and the !! makes a mistyped
     * key fail at the lookup instead of later.
     */
    private fun <T : Preference> SettingsActivity.pref(key: String): T =
        (supportFragmentManager.findFragmentById(android.R.id.content) as MainSettingsFragment).findPreference(key)!!

    /** What the list dialog does with the user's choice. */
    private fun ListPreference.choose(value: String) {
        // The value is set only if the change listener accepts it, so a value the screen refuses
        // leaves the stored preference as it was.
        if (callChangeListener(value)) this.value = value
    }

    @Test
    fun drawerOpensUnpaidSettingsWithTimerEntriesDisabled() {
        // Also after the screen is rebuilt, as on rotation.
        val settings = settingsFromDrawer(R.id.nav_settings).recreate().get()
        // When opened from the drawer, none of the three timer entries may be enabled, while
        // keep_screen_on stays usable.
        for (key in listOf("key_timer_default_time", "$timerKey.vibrate.state", "$timerKey.ringtone.state"))
            assertFalse(key, settings.pref<Preference>(key).isEnabled)
        assertTrue(settings.pref<Preference>("keep_screen_on").isEnabled)
    }

    @Test
    fun eachChangeIsStoredWhereItsReaderReadsIt() {
        val settings = openPaid()
        // A click toggles the switch, and it is expected to read false afterwards, so it starts
        // out on.
        settings.pref<Preference>("keep_screen_on").performClick()
        settings.pref<ListPreference>("shake_list_sensitivity").choose("2.0")
        settings.pref<ListPreference>("shake_list_count").choose("3")
        settings.pref<ListPreference>("scrum_guide_lang").choose("0")
        settings.pref<ListPreference>("key_timer_default_time").choose("1800")
        settings.pref<Preference>("$timerKey.vibrate.state").performClick()
        settings.pref<ListPreference>(settings.getString(R.string.preference_key_vibrate_pattern)).choose("300")
        settings.pref<Preference>("analytics_enabled").performClick()

        assertFalse(AppPrefs.isKeepScreenOn(context))
        assertEquals(2f, AppPrefs.getShakeSensitivity(context))
        assertEquals(3, AppPrefs.getShakeCount(context))
        // The default passed is 1, so reading 0 proves the choice was stored. The changed flag,
        // read with a default of false, must be set as a side effect.
        assertEquals(0, AppPrefs.getGuideLang(context, 1))
        assertTrue(AppPrefs.isGuideLangChanged(context, false))
        // The default is 900, so 1800 can only come from the choice above.
        assertEquals(1800, AppPrefs.getTimerDefaultTime(context, 900))
        assertTrue(TimerPrefs.getBoolPref(context, "$timerKey.vibrate.state", false))
        assertEquals("300", TimerPrefs.getVibratePattern(context))
        assertFalse(AppPrefs.getSharedBoolean(context, "analytics_enabled", true))
        // Opened again, the screen shows what was stored.
        val again = openPaid()
        // A ListPreference shows its value as the stored string, not as a number.
        assertEquals("1800", again.pref<ListPreference>("key_timer_default_time").value)
        assertEquals("300", again.pref<ListPreference>(settings.getString(R.string.preference_key_vibrate_pattern)).value)
    }

    @Test
    fun rowCountRelaunchesMainWithThatManyColumns() {
        val settings = openFromDrawer(R.id.nav_settings)
        settings.pref<ListPreference>("column_count_pref").choose("4")
        val intent = shadowOf(settings).nextStartedActivity
        // The flag is tested as a bit, because other flags may be set on the same intent.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        // Building MainActivity from the intent that settings started shows what that intent makes
        // the grid do, here 4 spans for the choice "4".
        val grid = main(intent).findViewById<RecyclerView>(R.id.main_activiy_content_list)
        assertEquals(4, (grid.layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun ringtoneRowOpensThePickerAndStoresThePick() {
        val settings = openPaid()
        settings.pref<Preference>("$timerKey.ringtone.selection").performClick()
        // The picker is recorded as started for a result; the same intent is needed below to route
        // the answer back.
        val picker = shadowOf(settings).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.action)
        val pick = Uri.parse("content://media/internal/audio/media/7")
        // A sound the device has.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, pick), ShadowMediaPlayer.MediaInfo())
        // receiveResult looks up the request code by this intent and delivers RESULT_OK with the
        // picked URI to the activity.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, pick))
        // The URI is stored in its string form.
        assertEquals(pick.toString(), TimerPrefs.getRingtoneSelection(context, ""))
    }
}
