/*
 * Builds the main settings screen and ties each entry to stored app or timer settings.
 * onCreatePreferences inflates the XML and sets the initial checked and enabled states from
 * AppPrefs and TimerPrefs. It then attaches change listeners made by the factory methods; each
 * listener captures the context and, for the reveal switches, the list entries it toggles. Every
 * listener writes the new value and returns true so the preference accepts it. A tap on the
 * ringtone entry opens the system picker under requestCode, and onActivityResult hands the picked
 * URI to onRingtonePicked, which updates ringtonePref's summary and saves the URI.
 */
package sollatix.com.planningcards.settings

import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import androidx.preference.SwitchPreferenceCompat

import sollatix.com.planningcards.R
import sollatix.com.planningcards.content.MainActivity
import sollatix.com.planningcards.timer.state.TimerPrefs
import sollatix.com.planningcards.util.AppPrefs

/**
 * Hosts the main settings screen. The constructor flag `enabled` only gates the timer entries:
 * default time, vibrate switch and ringtone switch. Its default gives the no-argument constructor
 * the system uses to restore the fragment; SettingsActivity then puts in a new one with the flag.
 */
class MainSettingsFragment(private var enabled: Boolean = false) : PreferenceFragmentCompat() {

    private val tag = MainSettingsFragment::class.java.name

    /**
     * Tags the ringtone picker launch so onActivityResult can tell that result apart; results with
     * any other code go to the superclass.
     */
    private val requestCode = 122

    /**
     * Set in onCreatePreferences. If the ringtone selection entry is missing, it stays null and
     * picked results are ignored.
     */
    private var ringtonePref: Preference? = null

    /**
     * Each factory captures ctx once so the listener can write settings later. newValue arrives as
     * a Boolean for switches and as the entry's String value for lists, so calling toString() and
     * then parsing works for both.
     */
    private fun keepScreenOnPreferenceChangeListener(ctx: Context) =
        Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any ->
            AppPrefs.setKeepScreenOn(ctx, newValue.toString().toBoolean())
            true
        }

    private fun tapToRevealPreferenceChangeListener(
        ctx: Context,
        shakeToRevealPreference: SwitchPreference,
        shakeListSensitivityPreference: ListPreference,
        shakeListCountPreference: ListPreference
    ) =
        Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any ->
            shakeToRevealPreference.setEnabled(newValue.toString().toBoolean())
            // This reads the shake switch after its enabled flag has changed, so the lists stay
            // usable only if tap-to-reveal is on and shake is checked. Example: turning tap off
            // disables shake, so both lists are disabled even though shake is still checked.
            if (shakeToRevealPreference.isEnabled && shakeToRevealPreference.isChecked) {
                shakeListSensitivityPreference.setEnabled(true)
                shakeListCountPreference.setEnabled(true)
            } else {
                shakeListSensitivityPreference.setEnabled(false)
                shakeListCountPreference.setEnabled(false)
            }
            AppPrefs.setTapToReveal(ctx, newValue.toString().toBoolean())
            true
        }

    private fun showGraphicsPreferenceChangeListener(ctx: Context) =
        Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any ->
            val showGraphics = newValue.toString().toBoolean()
            AppPrefs.setShowGraphics(ctx, showGraphics)
            true
        }

    private fun shakeSensitivityPreferenceChangeListener(ctx: Context) =
        Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any ->
            AppPrefs.setShakeSensitivity(ctx, newValue.toString().toFloat())
            true
        }

    private fun shakeCountPreferenceChangeListener(ctx: Context) =
        Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any ->
            AppPrefs.setShakeCount(ctx, newValue.toString().toInt())
            true
        }

    private fun shakeToRevealPreferenceChangeListener(
        ctx: Context,
        shakeListSensitivityPreference: ListPreference,
        shakeListCountPreference: ListPreference
    ) =
        Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any ->
            val shakeToReveal = newValue.toString().toBoolean()
            AppPrefs.setShakeToReveal(ctx, shakeToReveal)
            // Both lists take the new shake value directly, not the switch's current checked
            // state, which is still the old value inside the listener.
            shakeListSensitivityPreference.setEnabled(shakeToReveal)
            shakeListCountPreference.setEnabled(shakeToReveal)
            true
        }

    private fun animationsEnabledPreferenceChangeListener(ctx: Context) =
        Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any ->
            AppPrefs.setShowAnimation(ctx, newValue.toString().toBoolean())
            true
        }

    private fun scrumGuideLanguagePreferenceChangeListener(ctx: Context) =
        Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any ->
            AppPrefs.setGuideLang(ctx, newValue.toString().toInt())
            // Besides the index, the changed flag is set; this file only ever sets it to true.
            AppPrefs.setGuideLangChanged(ctx, true)
            true
        }

    private fun defaultTimePreferenceChangeListener(ctx: Context) =
        Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any ->
            AppPrefs.setTimerDefaultTime(ctx, newValue.toString().toInt())
            true
        }

    // list values
    private fun rowCountPreferenceChangeListener(ctx: Context) =
        Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any ->
            AppPrefs.setRowCount(ctx, newValue.toString().toInt())
            // The new count is stored before MainActivity.launch is called with the flags true and
            // false.
            MainActivity.launch(ctx, true, false)
            true
        }

    private fun cardDeck05PreferenceChangeListener(ctx: Context) =
        Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any ->
            AppPrefs.setCardDeck05(ctx, newValue.toString().toBoolean())
            true
        }

    override fun onPreferenceTreeClick(preference: Preference?): Boolean {
        // A null preference goes straight to the superclass.
        if (preference == null) return super.onPreferenceTreeClick(preference)


        // Only the ringtone selection entry is intercepted; returning true keeps the superclass
        // from handling that click.
        if (preference.key == getString(R.string.preference_key_ringtone_selection)) {
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            // ringtone type
            intent.putExtra(
                RingtoneManager.EXTRA_RINGTONE_TYPE,
                RingtoneManager.TYPE_NOTIFICATION
            )
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
            intent.putExtra(
                RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                Settings.System.DEFAULT_NOTIFICATION_URI
            )
            val context = preference.context
            // Chooses the preselected tone. A null stored value preselects the system default
            // notification sound, an empty string preselects none (silent), and any other value is
            // parsed as a URI.
            val defaultPath = TimerPrefs.getRingtoneSelection(context, "")
            if (defaultPath != null) {
                if (defaultPath.isEmpty()) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, null as Uri?)
                } else {
                    intent.putExtra(
                        RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                        Uri.parse(defaultPath)
                    )
                }
            } else {
                intent.putExtra(
                    RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                    Settings.System.DEFAULT_NOTIFICATION_URI
                )
            }
            // The picked tone comes back in onActivityResult under the same requestCode.
            startActivityForResult(intent, requestCode)
            return true
        }

        return super.onPreferenceTreeClick(preference)
    }


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_main)
        // Needed for onOptionsItemSelected to receive the home item.
        setHasOptionsMenu(true)

        // Without a context the listeners can't be built, so setup stops after inflating the XML
        // and enabling the menu.
        val ctx = context ?: return

        // Each key must exist in preference_main with the type it is cast to, or the cast throws
        // ClassCastException or NullPointerException.
        val keepScreenOnPreference = findPreference<Preference>("keep_screen_on") as SwitchPreference
        keepScreenOnPreference.setOnPreferenceChangeListener(keepScreenOnPreferenceChangeListener(ctx))

        val shakeToRevealPreference = findPreference<Preference>("shake_to_reveal") as SwitchPreference
        val shakeListSensitivityPreference =
            findPreference<Preference>("shake_list_sensitivity") as ListPreference
        val shakeListCountPreference = findPreference<Preference>("shake_list_count") as ListPreference
        val tapToRevealPreference = findPreference<Preference>("tap_to_reveal") as SwitchPreference
        tapToRevealPreference.setOnPreferenceChangeListener(
            tapToRevealPreferenceChangeListener(
                ctx,
                shakeToRevealPreference,
                shakeListSensitivityPreference,
                shakeListCountPreference
            )
        )

        // The initial enabled state of both shake lists comes from the stored shake-background
        // flag, not from the switches. After this, the tap and shake listeners above decide it.
        val shakeBackground = AppPrefs.isShakeBackground(ctx)

        shakeListSensitivityPreference.setEnabled(shakeBackground)
        shakeListSensitivityPreference.setOnPreferenceChangeListener(shakeSensitivityPreferenceChangeListener(ctx))
        shakeListCountPreference.setEnabled(shakeBackground)
        shakeListCountPreference.setOnPreferenceChangeListener(shakeCountPreferenceChangeListener(ctx))
        shakeToRevealPreference.setOnPreferenceChangeListener(
            shakeToRevealPreferenceChangeListener(ctx, shakeListSensitivityPreference, shakeListCountPreference)
        )

        val rowCountPreference = findPreference<Preference>("column_count_pref") as ListPreference
        rowCountPreference.setOnPreferenceChangeListener(rowCountPreferenceChangeListener(ctx))

        val card05PreferenceCheck = findPreference<Preference>("card_0_5") as SwitchPreference
        card05PreferenceCheck.setOnPreferenceChangeListener(cardDeck05PreferenceChangeListener(ctx))

        // analytics enabled

        val analyticsPref = findPreference<Preference>(getString(R.string.preference_key_analytics)) as SwitchPreference
        // Loads analytics_enabled, defaulting to true, into the switch, then binds changes back to
        // the same key. An unset value therefore shows as on.
        initSwitchPref(analyticsPref, "analytics_enabled", true)
        bindBooleanPref(analyticsPref, "analytics_enabled")

        // Animations

        val showAnimationsPref = findPreference<Preference>("show_animations") as SwitchPreference
        // The checked states are copied from AppPrefs here, and the listeners write each later
        // change back.
        showAnimationsPref.setChecked(AppPrefs.isShowAnimation(ctx))
        showAnimationsPref.setOnPreferenceChangeListener(animationsEnabledPreferenceChangeListener(ctx))

        val showGraphicsPref = findPreference<Preference>("show_graphics") as SwitchPreference
        showGraphicsPref.setChecked(AppPrefs.isShowGraphics(ctx))
        showGraphicsPref.setOnPreferenceChangeListener(showGraphicsPreferenceChangeListener(ctx))

        val scrumGuidePreference = findPreference<Preference>("scrum_guide_lang") as ListPreference
        scrumGuidePreference.setOnPreferenceChangeListener(scrumGuideLanguagePreferenceChangeListener(ctx))

        val defaultTimerPreference = findPreference<Preference>("key_timer_default_time") as ListPreference
        defaultTimerPreference.setOnPreferenceChangeListener(defaultTimePreferenceChangeListener(ctx))
        // Disabled unless the constructor flag was true, though the stored value is still selected
        // below.
        defaultTimerPreference.setEnabled(enabled)
        // Selects the stored default time, which is 900 (15 * 60) when unset. The stored value
        // must match one of the entry values: otherwise findIndexOfValue returns -1 and
        // setValueIndex indexes the entry values with it.
        defaultTimerPreference.setValueIndex(
            defaultTimerPreference.findIndexOfValue(
                AppPrefs.getTimerDefaultTime(
                    ctx,
                    15 * 60
                ).toString()
            )
        )

        val vibrateStatePreference =
            findPreference<Preference>(getString(R.string.preference_key_vibrate)) as SwitchPreferenceCompat
        vibrateStatePreference.setEnabled(enabled)

        // Restores the vibrate switch from the timer key, defaulting to false, and then binds it
        // to the same key. The ringtone switch below follows the same order.
        TimerPrefs.restoreSwitchPreference(
            ctx,
            vibrateStatePreference,
            "sollatix.com.library.timerlibrary.vibrate.state",
            false
        )

        TimerPrefs.bindPreference(ctx, vibrateStatePreference, "sollatix.com.library.timerlibrary.vibrate.state")

        val vibratePatternPreference =
            findPreference<Preference>(getString(R.string.preference_key_vibrate_pattern)) as ListPreference
        vibratePatternPreference.let {
            TimerPrefs.restoreListPreference(
                ctx,
                vibratePatternPreference,
                "sollatix.com.library.timerlibrary.vibrate.pattern"
            )
        }
        // Unlike the vibrate and ringtone switches, the pattern list is not gated by the enabled
        // flag.
        TimerPrefs.bindListPreference(ctx, vibratePatternPreference, "sollatix.com.library.timerlibrary.vibrate.pattern")

        val ringtoneStatePreference =
            findPreference<Preference>(getString(R.string.preference_key_ringtone_state)) as SwitchPreferenceCompat
        ringtoneStatePreference.setEnabled(enabled)

        TimerPrefs.restoreSwitchPreference(ctx, ringtoneStatePreference, "sollatix.com.library.timerlibrary.ringtone.state", false)

        TimerPrefs.bindPreference(ctx, ringtoneStatePreference, "sollatix.com.library.timerlibrary.ringtone.state")

        ringtonePref = findPreference(getString(R.string.preference_key_ringtone_selection))
        ringtonePref?.let {
            var uriPath = TimerPrefs.getStringPref( ctx, "sollatix.com.library.timerlibrary.ringtone.selection", "")
            // A null or empty stored path shows the silent label. Otherwise the summary becomes
            // the ringtone's title, or stays as set in the XML if RingtoneManager finds no
            // ringtone.
            if (uriPath == null || uriPath.isEmpty()) {
                it.setSummary(ctx.getString(R.string.pref_ringtone_selection_silent));
            } else {
                val ringtone = RingtoneManager.getRingtone(ctx, Uri.parse(uriPath));
                if (ringtone != null) {
                    it.setSummary(ringtone.getTitle(ctx))
                }
            }
        }
    }


    private fun initSwitchPref(preference: SwitchPreference, key: String, default: Boolean) {
        // setChecked does not fire the change listener, so loading the value writes nothing back.
        val newValue: Boolean = AppPrefs.getSharedBoolean(context, key, default)
        preference.setChecked(newValue)
    }

    private fun bindBooleanPref(
        preference: Preference,
        spKey: String
    ) {
        preference.setOnPreferenceChangeListener(Preference.OnPreferenceChangeListener { p: Preference, newValue: Any ->
            val boolVal = newValue.toString().toBoolean()
            // Stores the switch state under spKey as a Boolean, using the fragment's context at
            // the time of the change.
            AppPrefs.setSharedBoolean(this@MainSettingsFragment.context, spKey, boolVal)
            true
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Handled here only when the request code matches and data is non-null; resultCode is not
        // checked. A matching code with null data does nothing.
        if (requestCode == this.requestCode && data != null) {
            val uri =
                data.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            // A null picked URI leaves the summary and the saved selection as they were.
            if (uri != null && ringtonePref != null) {
                onRingtonePicked(uri)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun onRingtonePicked(uri: Uri) {
        // Nothing happens once the fragment has no context.
        context?.let {
            val ringtone = RingtoneManager.getRingtone(it, uri)
            // The URI is saved only when it resolves to a ringtone; a null ringtone keeps the
            // previously saved selection.
            if (ringtone == null) {
                // no ringtone found - clear the summary
                ringtonePref?.setSummary(null)
            } else {
                // attempt to get the title for the ringtone
                val title = ringtone.getTitle(it)
                if (title.isEmpty()) {
                    // show the silent label
                    ringtonePref?.setSummary(R.string.pref_ringtone_selection_silent)
                } else {
                    ringtonePref?.setSummary(title)
                }

                // save the selection to preferences
                TimerPrefs.saveString(
                    it, "sollatix.com.library.timerlibrary.ringtone.selection",
                    uri.toString()
                )

            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The home arrow finishes the host activity and reports the item as handled.
        if (id == android.R.id.home) {
            activity?.let {
                it.finish()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
