/*
 * Shows the about screen: legal text rendered from an HTML string resource, a mail button that
 * hands off to StoreLinks.sendFeedback, and the installed version name. onCreate applies the
 * theme, inflates the layout and then wires these views. The up arrow finishes the activity.
 */
package sollatix.com.planningcards.settings

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import sollatix.com.planningcards.R
import sollatix.com.ratinglibraryexample.util.StoreLinks

class SettingsAboutActivity : AppCompatActivity() {

    private fun showVersion(parent: View) {
        try {
            val versionView = parent.findViewById<TextView>(R.id.contact_screen_version)
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            // Inserts versionName into the format placeholder of the version label string.
            versionView.text = getString(R.string.preferences_label_about_screen_version, pInfo.versionName)

        } catch (e: PackageManager.NameNotFoundException) {
            // version label is left unchanged when the package info is unavailable
        }
    }

    private fun onContactMailClicked(view: View) {
        StoreLinks.sendFeedback(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the views inflated after it pick it up.
        setTheme(R.style.AppTheme_Settings_Style)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.preferences_about_screen)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp)

        val tmgView = findViewById<TextView>(R.id.contact_screen_tmg)
        val tmg = getString(R.string.label_legal_information)
        // The two-argument overload exists only from API 24. Both keep the link and style spans.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tmgView.text = Html.fromHtml(tmg, Html.FROM_HTML_MODE_LEGACY)
        } else {
            tmgView.text = Html.fromHtml(tmg)
        }

        val contactMailButton = findViewById<Button>(R.id.contact_screen_mail)
        contactMailButton.setOnClickListener {
            onContactMailClicked(contactMailButton)
        }

        // This passes the version TextView itself as the parent. A view's findViewById also
        // matches the view itself, so the lookup inside showVersion still finds it.
        showVersion(findViewById(R.id.contact_screen_version))

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // After finishing, the call still falls through, so the result comes from the
                // superclass.
                this.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
