/*
 * Reads and writes timer settings in the app's default SharedPreferences and wires settings-screen
 * preferences to them. The bind methods attach change listeners that write the new value under a
 * given key, and the restore methods push stored values back into the preference widgets. The get
 * and save helpers wrap single reads and background apply writes. A list choice is stored as its
 * index into the entry values, not as the value itself, and getVibratePattern turns that index
 * back into a pattern string.
 */
package sollatix.com.planningcards.timer.state

import android.content.Context
import android.util.Log
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import sollatix.com.planningcards.R

class TimerPrefs {

    companion object {
        private val TAG = TimerPrefs::class.java.simpleName

        fun bindListPreference(context: Context, prefRef: ListPreference, spKey: String) {
            prefRef.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val idx = prefRef.entryValues.toList().indexOfValue(newValue.toString())
                if (idx != -1) {
                    saveInt(context, spKey, idx)
                }
                // Each change also vibrates with the chosen value parsed as a pattern, even when
                // that value was not found among the entries.
                vibrate(context, parsePattern(newValue.toString()))
                // Returning true accepts the change, so the preference also keeps its own value.
                true
            }
        }

        fun bindPreference(context: Context, preference: Preference, spKey: String) {
            preference.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                Log.d(TAG, "bind preference listener $spKey")
                // toBoolean gives true only for "true" in any letter case; any other text is saved
                // as false.
                saveBoolean(context, spKey, newValue.toString().toBoolean())
                true
            }
        }

        // Position of the entry whose text equals the given value, or -1
        private fun List<CharSequence>.indexOfValue(value: String): Int {
            for (i in 0 until size) {
                if (value == this[i].toString()) {
                    return i
                }
            }
            return -1
        }

        fun getIntPref(context: Context, spKey: String, def: Int): Int {
            return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getInt(spKey, def)
        }

        fun getRingtoneSelection(context: Context, def: String): String? {
            return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString("sollatix.com.library.timerlibrary.ringtone.selection", def)
        }

        fun getBoolPref(context: Context, spKey: String, def: Boolean): Boolean {
            return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(spKey, def)
        }

        fun getVibratePattern(context: Context): String {
            // With no stored index, position 2 of the values array is used, which is the same
            // default that restoreListPreference applies.
            val idx = getIntPref(context, "sollatix.com.library.timerlibrary.vibrate.pattern", 2)
            val values = context.resources.getStringArray(R.array.pref_timer_vibrate_pattern_values)
            return values[idx]
        }

        fun restoreListPreference(context: Context, preference: ListPreference, spKey: String) {
            val selectedValue = getIntPref(context, spKey, 2)
            Log.d(TAG, "selected value $selectedValue")
            preference.setValueIndex(selectedValue)
        }

        fun restoreSwitchPreference(
            context: Context,
            preference: SwitchPreferenceCompat,
            spKey: String,
            defaultState: Boolean) {

            val value = getBoolPref(context, spKey, defaultState)
            preference.isChecked = value
        }

        fun saveInt(context: Context, spKey: String, spValue: Int): Unit {
            val e = PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
            e.putInt(spKey, spValue)
            // apply writes in the background, so a read right after this sees the new value in
            // memory, but the disk write may not be done yet.
            e.apply()
        }

        fun saveString(context: Context, spKey: String, stringValue: String): Unit {
            PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putString(spKey, stringValue)
                .apply()
        }

        fun saveBoolean(context: Context, spKey: String, value: Boolean): Unit {
            PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(spKey, value)
                .apply()
        }

        fun getStringPref(context: Context, spKey: String, def: String): String? {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(spKey, def)
        }
    }
}
