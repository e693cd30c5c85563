/*
 * Walks the about screen reached from the launcher's drawer. Each preference row is clicked and
 * the intent it starts is checked; some of those intents are built into their activities to check
 * what they show. The intro is marked as seen before each test, so the launcher goes straight on.
 * The last test builds the table adapter used by the licence list directly, without a style.
 */
package sollatix.com.planningcards.settings

import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import app.table.TableAdapter
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sollatix.com.planningcards.R
import sollatix.com.planningcards.content.MainActivity
import sollatix.com.planningcards.eveelse.AboutUsActivity
import sollatix.com.planningcards.intro.AppIntroActivity
import sollatix.com.planningcards.util.AppPrefs

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun introSeen() = AppPrefs.setAppIntro(context, 1)

    /** Starts the app, taps the drawer's about item and starts the screen it asks for. */
    private fun openAbout(): SettingsGeneralActivity {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_about, 0)
        return Robolectric.buildActivity(SettingsGeneralActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Taps the row and returns the intent it starts. */
    private fun SettingsGeneralActivity.tap(key: Int): Intent {
        // The about settings fragment is the one placed in the content view; the cast fails if
        // another screen was opened.
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content) as AboutSettingsFragment
        fragment.findPreference<Preference>(getString(key))!!.performClick()
        // Started intents are queued on the shadow and each call takes the next one, so each tap's
        // intent is checked on its own.
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun rowsOpenTheirScreensAndIntents() {
        val about = openAbout()
        val feedback = about.tap(R.string.preference_feedback_key)
        // Feedback goes through a chooser wrapping the mail intent, which is read back from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, feedback.action)
        val mail = feedback.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The scheme and the scheme-specific part are joined again so the whole mail address is
        // compared in one check.
        assertEquals("mailto:feedback@app.example", "${mail.scheme}:${mail.data!!.schemeSpecificPart}")
        // The subject starts with the app name, its version and then the Android version.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith("Planning Cards feedback (1.5.0, Android"))
        assertEquals("https://app-com.example/policy_app", about.tap(R.string.preferences_key_privacy_policy).dataString)
        assertEquals(AppIntroActivity::class.java.name, about.tap(R.string.preference_key_introduction).component!!.className)
        assertEquals(SettingsLicenseActivity::class.java.name, about.tap(R.string.preference_key_license).component!!.className)

        // The info row's intent opens a screen with the version and a mail link; tapping the link
        // also starts a chooser.
        val info = Robolectric.buildActivity(SettingsAboutActivity::class.java, about.tap(R.string.preferences_key_info)).setup().get()
        assertEquals("Version 1.5.0", info.findViewById<TextView>(R.id.contact_screen_version).text.toString())
        info.findViewById<TextView>(R.id.contact_screen_mail).performClick()
        val contact = shadowOf(info).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:feedback@app.example", "${contact.scheme}:${contact.data!!.schemeSpecificPart}")

        val us = Robolectric.buildActivity(AboutUsActivity::class.java, about.tap(R.string.preference_eve_else_key)).setup().get()
        assertTrue(us.findViewById<TextView>(R.id.about_us_more_text).text.contains("eve-else.example"))
        // The about-us screen shows the up button in its action bar.
        assertTrue(us.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
    }

    @Test
    fun licenceScreenListsTheFourLibraries() {
        val intent = openAbout().tap(R.string.preference_key_license)
        val licences = Robolectric.buildActivity(SettingsLicenseActivity::class.java, intent).setup().get()
        val table = licences.supportFragmentManager.findFragmentByTag("fragment_settings_license")!!.view as RecyclerView
        // Only laid-out rows are children of the RecyclerView, so this reads the rows on screen,
        // in order.
        val names = (0 until table.childCount).map { table.getChildAt(it).findViewById<TextView>(R.id.table_row_title).text.toString() }
        assertEquals(listOf("Based on android-shake-detector", "Glide", "Floating Action Button Speed Dial", "Fuel"), names)
        val glide = table.getChildAt(1)
        // The second row carries its licence name in the end column.
        assertEquals("Apache License 2.0", glide.findViewById<TextView>(R.id.table_row_end).text.toString())
    }

    @Test
    fun tableWithoutStyleShowsItsRows() {
        // The last argument is null, the missing style the test name refers to; each list holds
        // one entry, so the adapter has one row.
        val rows = TableAdapter(arrayListOf<String?>("Glide"), arrayListOf<String?>("Apache"), arrayListOf<String?>("Google"), null)
        // The row is created in a plain FrameLayout parent and bound at position 0.
        val row = rows.createViewHolder(FrameLayout(context), 0).also { rows.bindViewHolder(it, 0) }
        assertEquals("Glide", row.titleView.text.toString())
    }
}
