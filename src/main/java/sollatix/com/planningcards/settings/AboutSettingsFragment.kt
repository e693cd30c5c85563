/*
 * Shows the About settings screen from an XML resource and wires each entry to an action.
 * onCreatePreferences inflates the screen, then attaches one click listener per entry and sets the
 * version summary. Each listener starts an activity, a mail chooser or a browser, and returns true
 * to mark the click as handled. The listeners are built along with the fragment, but they read its
 * context and activity only when clicked.
 */
package sollatix.com.planningcards.settings

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.core.os.ConfigurationCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import common.android.app.DeviceInfo
import common.android.app.mail.MailIntentBuilder
import sollatix.com.planningcards.R
import sollatix.com.planningcards.eveelse.AboutUsActivity
import sollatix.com.planningcards.intro.AppIntroActivity

class AboutSettingsFragment : PreferenceFragmentCompat() {

    /**
     * Log tag used when device info can't be read for the feedback mail.
     */
    private val tag = AboutSettingsFragment::class.java.simpleName

    private var infoClickListener = Preference.OnPreferenceClickListener { preference: Preference ->
        val infoIntent = Intent(context, SettingsAboutActivity::class.java)
        startActivity(infoIntent)
        true
    }

    /**
     * With no context, nothing is launched, but the click still counts as handled. The chooser
     * wraps the mail intent so the user can pick a mail app.
     */
    private var sendFeedbackClickListener = Preference.OnPreferenceClickListener { preference: Preference ->
        val context = context
        if (context != null) {
            val mailBuilder = MailIntentBuilder.from(context).to(getString(R.string.preferences_label_about_screen_contact_mail))
            var info = ""
            try {
                // If DeviceInfo throws, info stays empty and the subject is the label followed by
                // a single space.
                info = DeviceInfo.getDeviceInfo(context)
            } catch (e: Exception) {
                Log.d(tag, "exception thrown while trying to get data")
            }
            mailBuilder.subject(getString(R.string.preference_feedback_mail_subject) + " " + info)
            startActivity(Intent.createChooser(mailBuilder.build(), getString(R.string.preference_feedback_chooser)))
        }
        true
    }

    /**
     * Uses the system configuration, not the app's own, and reads only the first locale. Example:
     * country "DE" lowercases to "de" and gives the "de" host; "AT", an empty country or an empty
     * locale list gives "com".
     */
    private var privacyPolicyClickListener = Preference.OnPreferenceClickListener { preference: Preference ->

        val locale = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        var countryExtension = "com"
        if (locale.size() > 0) {
            val country = locale.get(0).country
            val countryCode = country.lowercase()
            countryExtension = if (countryCode != "de") "com" else "de"
        }
        var url = "https://app-$countryExtension.example/policy_app"
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(browserIntent)
        true
    }

    private var introClickListener = Preference.OnPreferenceClickListener { preference: Preference ->
        val introIntent = Intent(activity, AppIntroActivity::class.java)
        startActivity(introIntent)
        true
    }

    private var licenseClickListener = Preference.OnPreferenceClickListener { preference: Preference ->
        val licenseIntent = Intent(context, SettingsLicenseActivity::class.java)
        startActivity(licenseIntent)
        true
    }

    private var eveElseClickListener = Preference.OnPreferenceClickListener { preference: Preference ->
        val aboutUsIntent = Intent(context, AboutUsActivity::class.java)
        startActivity(aboutUsIntent)
        true
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Each key below must exist in preference_about, or the !! throws a NullPointerException.
        addPreferencesFromResource(R.xml.preference_about)

        findPreference<Preference>(getString(R.string.preferences_key_info))!!.setOnPreferenceClickListener(infoClickListener)

        findPreference<Preference>(getString(R.string.preference_feedback_key))!!.setOnPreferenceClickListener(sendFeedbackClickListener)

        findPreference<Preference>(getString(R.string.preferences_key_privacy_policy))!!.setOnPreferenceClickListener(
            privacyPolicyClickListener
        )

        findPreference<Preference>(getString(R.string.preference_key_introduction))!!.setOnPreferenceClickListener(introClickListener)

        findPreference<Preference>(getString(R.string.preference_key_license))!!.setOnPreferenceClickListener(licenseClickListener)

        // The version summary is this fixed string and is not read from the package.
        findPreference<Preference>(getString(R.string.preference_version_key))!!.setSummary("1.5.0")

        findPreference<Preference>(getString(R.string.preference_eve_else_key))!!.setOnPreferenceClickListener(eveElseClickListener)
    }

    companion object {
        /**
         * Creates a new instance with no arguments.
         */
        fun create() : AboutSettingsFragment {
            return AboutSettingsFragment()
        }
    }
}
