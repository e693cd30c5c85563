/*
 * Static helpers that read and write single int, long and boolean values in the default shared
 * preferences, fetched from the given context on every call. Reads return the supplied default
 * when the key is absent. Writes use apply, so the in-memory value changes at once while the disk
 * write happens asynchronously and reports no failure.
 */
package sollatix.com.ratinglibraryexample.util

import android.content.Context
import android.preference.PreferenceManager

class Prefs {
    companion object {
        fun getInt(context: Context, spKey: String, defaultValue: Int): Int {
            // SharedPreferences getInt throws ClassCastException if the key holds a value of
            // another type. getLong behaves the same way.
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(spKey, defaultValue)
        }

        fun getLong(context: Context, spKey: String, defaultValue: Long): Long {
            return PreferenceManager.getDefaultSharedPreferences(context).getLong(spKey, defaultValue)
        }

        fun putBoolean(context: Context,
                       spKey: String,
                       value: Boolean) {

            val sdPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = sdPrefs.edit()
            editor.putBoolean(spKey, value)
            editor.apply()
        }

        fun putInt(context: Context,
                   spKey: String,
                   value: Int) {

            val sdPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = sdPrefs.edit()
            editor.putInt(spKey, value)
            editor.apply()
        }

        fun putLong(context: Context,
                    spKey: String,
                    value: Long) {

            val sdPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = sdPrefs.edit()
            editor.putLong(spKey, value)
            editor.apply()
        }
    }
}
