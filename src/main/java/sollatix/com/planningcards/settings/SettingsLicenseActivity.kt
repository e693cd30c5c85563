/*
 * Lists third-party libraries with their license types in a fragment built by app.table.Libs,
 * which is placed into this layout's content container. onCreate builds the entries, then a
 * translucent style, then the fragment, and finally replaces the container's contents. Replacing
 * rather than adding keeps a single license fragment after the activity is recreated.
 */
package sollatix.com.planningcards.settings

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.table.Libs
import app.table.model.LibraryEntry
import app.table.model.LicenseType
import app.table.model.ThemeStyle
import sollatix.com.planningcards.R

class SettingsLicenseActivity : AppCompatActivity() {
    private val logTag = SettingsLicenseActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_Settings_Style)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_preferences_license)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp)

        val libraries:ArrayList<LibraryEntry> = ArrayList()
        // Each entry is given the context, a library name, its license type, a year string and a
        // holder name, as written here.
        libraries.add(LibraryEntry(this, "Based on android-shake-detector", LicenseType.MIT_LICENSE, "2017","DevSample "))
        libraries.add(LibraryEntry(this, "Glide", LicenseType.APACHE_LICENSE_20, "2018","Jane Doe"))
        libraries.add(LibraryEntry(this, "Floating Action Button Speed Dial", LicenseType.APACHE_LICENSE_20, "2019","John Smith "))
        libraries.add(LibraryEntry(this, "Fuel", LicenseType.MIT_LICENSE, "2019","Max Mustermann"))

        // #66000000 is black with alpha 0x66, about 40% opaque, and it is used for both the
        // background and the accent.
        val style:ThemeStyle = ThemeStyle().setStyleRes(0).setBackgroundColor(Color.parseColor("#66000000"))
            .setAccentColor(Color.parseColor("#66000000"))
        val libsFragment = Libs.instance.builder().withLicenses(libraries).withStyle(style)
        supportFragmentManager.beginTransaction()
                .replace(R.id.activity_preferences_license_screen_content_view, libsFragment, "fragment_settings_license")
                .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Unlike the other settings screens, up goes through onBackPressed and returns
                // true, so the superclass never handles the item.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
