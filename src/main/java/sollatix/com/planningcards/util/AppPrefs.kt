/*
 * Stores and reads the app's user settings in Android SharedPreferences, each one a getter/setter
 * pair over a fixed key. Most keys live in the "pref_planingpoker" file. Shake background and
 * shake interval use "pref_planingpoker_shake", and the two shared-boolean helpers use the default
 * preferences file. All public accessors go through the private typed helpers at the end, which
 * open the named file in MODE_PRIVATE on every call. No state is held here, so calls may come in
 * any order, and a getter returns its default until the matching setter has run.
 */
package sollatix.com.planningcards.util

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager

class AppPrefs {
    /**
     * Members are called as AppPrefs.name(context) without an instance. A key must always be read
     * with the same type it was written with, because SharedPreferences throws ClassCastException
     * when, for example, an Int key is read with getBoolean.
     */
    companion object {
        // region getters/setters for SharedPrefs
        fun isShowAnimation(context: Context): Boolean = getBooleanPref(
            context,
            "pref_planingpoker",
            "pref_key_show_animation",
            true
        )

        fun setShowAnimation(context: Context, showAnimation: Boolean) {
            putBooleanPref(context, "pref_planingpoker", "pref_key_show_animation", showAnimation)
        }

        fun isShowGraphics(context: Context): Boolean = getBooleanPref(
            context,
            "pref_planingpoker",
            "pref_key_show_graphics",
            true
        )

        fun setShowGraphics(context: Context, showGraphics: Boolean) {
            putBooleanPref(context, "pref_planingpoker", "pref_key_show_graphics", showGraphics)
        }

        /**
         * The default comes from the caller here, so the value seen before setAppIntro first runs
         * depends on each call site. The guide language, guide-language-changed, max emoji size
         * and timer default time getters work the same way.
         */
        fun getAppIntro(ctx: Context, defaultAppIntro: Int) = getIntPref(
            ctx,
            "pref_planingpoker",
            "pref_key_app_intro",
            defaultAppIntro
        )

        fun setAppIntro(ctx: Context, appIntro: Int) {
            putIntPref(ctx, "pref_planingpoker", "pref_key_app_intro", appIntro)
        }

        /**
         * Returns false until setCardDeck05 stores a value.
         */
        fun isCardDeck05(context: Context): Boolean = getBooleanPref(
            context,
            "pref_planingpoker",
            "pref_key_card_deck_0_5",
            false
        )

        fun setCardDeck05(ctx: Context, cardDeck05: Boolean) {
            putBooleanPref(ctx, "pref_planingpoker", "pref_key_card_deck_0_5", cardDeck05)
        }

        /**
         * Returns 3 while no row count has been stored.
         */
        fun getRowCount(context: Context) = getIntPref(context, "pref_planingpoker", "pref_key_row_count", 3)

        fun setRowCount(context: Context, rowCount: Int) {
            putIntPref(context, "pref_planingpoker", "pref_key_row_count", rowCount)
        }

        fun isKeepScreenOn(context: Context) = getBooleanPref(
            context,
            "pref_planingpoker",
            "pref_key_keep_screen_on",
            true
        )

        fun setKeepScreenOn(context: Context, keepScreenOn: Boolean) {
            putBooleanPref(context, "pref_planingpoker", "pref_key_keep_screen_on", keepScreenOn)
        }

        /**
         * This is stored as a Float, so it must stay paired with getFloatPref and putFloatPref.
         */
        fun getMaxEmojiTextSize(context: Context, defaultMaxEmojiTextSize: Float) = getFloatPref(
            context,
            "pref_planingpoker",
            "pref_key_max_emoji_textsize",
            defaultMaxEmojiTextSize
        )

        fun setMaxEmojiTextSize(context: Context, maxEmojiTextSize: Float) {
            putFloatPref(context, "pref_planingpoker", "pref_key_max_emoji_textsize", maxEmojiTextSize)
        }

        /**
         * Returns 0 when the key is absent from "pref_planingpoker".
         */
        fun getOrderSelection(context: Context) = getIntPref(
            context,
            "pref_planingpoker",
            "pref_key_order_selection",
            0
        )

        fun isGuideLangChanged(ctx: Context, defaultHasGuideLangChanged: Boolean) = getBooleanPref(
            ctx,
            "pref_planingpoker",
            "pref_key_guide_lang_changed",
            defaultHasGuideLangChanged
        )

        fun setGuideLangChanged(ctx: Context, langChanged: Boolean) {
            putBooleanPref(ctx, "pref_planingpoker", "pref_key_guide_lang_changed", langChanged)
        }

        fun getGuideLang(context: Context, defaultLanguage: Int): Int = getIntPref(
            context,
            "pref_planingpoker",
            "pref_key_guide_lang",
            defaultLanguage
        )

        fun setGuideLang(ctx: Context, language: Int) {
            putIntPref(ctx, "pref_planingpoker", "pref_key_guide_lang", language)
        }

        /**
         * Reads the same file and key that setSelectedType writes, calling getSharedPreferences
         * directly. The result matches getIntPref with a default of 0.
         */
        fun getSelectedType(context: Context) = context
            .getSharedPreferences("pref_planingpoker", Context.MODE_PRIVATE).getInt(
                "pref_key_selected_type",
                0
            )

        fun setSelectedType(context: Context, type: Int) {
            putIntPref(context, "pref_planingpoker", "pref_key_selected_type", type)
        }

        //endregion

        // region shake

        fun isShakeBackground(context: Context): Boolean = getBooleanPref(
            context,
            "pref_planingpoker_shake",
            "pref_key_shake_background",
            true
        )

        /**
         * Shake count is kept in "pref_planingpoker", not the shake file used by shake background
         * and interval. Moving a key to another file would make stored values unreadable, and the
         * getter would fall back to its default of 2.
         */
        fun getShakeCount(context: Context): Int = getIntPref(
            context,
            "pref_planingpoker",
            "pref_key_shake_count",
            2
        )

        /**
         * Writes to "pref_planingpoker_shake" to match isShakeBackground. Writing to the other
         * file would leave the getter returning true.
         */
        fun setShakeBackground(context: Context, isShakeBackground: Boolean) {
            putBooleanPref(context, "pref_planingpoker_shake", "pref_key_shake_background", isShakeBackground)
        }

        /**
         * Default 2000. The key is spelled "pref_key_shake_intervall", and the getter and setter
         * must keep exactly this spelling.
         */
        fun getShakeInterval(context: Context): Int = getIntPref(
            context,
            "pref_planingpoker_shake",
            "pref_key_shake_intervall",
            2000
        )

        fun setShakeInterval(context: Context, shakeInterval: Int) {
            putIntPref(context, "pref_planingpoker_shake", "pref_key_shake_intervall", shakeInterval)
        }

        fun setShakeCount(context: Context, count: Int) {
            putIntPref(context, "pref_planingpoker", "pref_key_shake_count", count)
        }

        /**
         * Default sensitivity is 3f, stored as a Float.
         */
        fun getShakeSensitivity(context: Context) = getFloatPref(
            context,
            "pref_planingpoker",
            "pref_key_shake_sensitivity",
            3f
        )

        fun setShakeSensitivity(context: Context, shakeSensitivity: Float) {
            putFloatPref(context, "pref_planingpoker", "pref_key_shake_sensitivity", shakeSensitivity)
        }

        /**
         * Shake-to-reveal defaults to false and tap-to-reveal to true. They are separate keys, so
         * both may be true at once.
         */
        fun isShakeToReveal(context: Context): Boolean = getBooleanPref(
            context,
            "pref_planingpoker",
            "pref_key_shake_to_reveal",
            false
        )

        fun setShakeToReveal(context: Context, shakeToReveal: Boolean) {
            putBooleanPref(context, "pref_planingpoker", "pref_key_shake_to_reveal", shakeToReveal)
        }

        fun isTapToReveal(context: Context): Boolean = getBooleanPref(
            context,
            "pref_planingpoker",
            "pref_key_tap_to_reveal",
            true
        )

        fun setTapToReveal(context: Context, tapToReveal: Boolean) {
            putBooleanPref(context, "pref_planingpoker", "pref_key_tap_to_reveal", tapToReveal)
        }

        /**
         * Uses the default SharedPreferences file, so a key stored here cannot be seen by the
         * getters that read "pref_planingpoker", and the reverse holds too.
         */
        fun getSharedBoolean(context: Context?, spKey: String, default: Boolean): Boolean {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            return sharedPreferences.getBoolean(spKey, default)
        }

        /**
         * apply() updates the in-memory value at once and writes to disk in the background, so a
         * later getSharedBoolean in the same process already sees the new value.
         */
        fun setSharedBoolean(context: Context?, spKey: String, value: Boolean) {
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putBoolean(spKey, value)
            editor.apply()
        }
        //endregion

        // region timer

        fun getTimerDefaultTime(ctx: Context, defaultTime: Int) = getIntPref(
            ctx,
            "pref_planingpoker",
            "pref_timer_default_time",
            defaultTime
        )

        /**
         * Stores the value that getTimerDefaultTime returns in place of the caller's default.
         */
        fun setTimerDefaultTime(ctx: Context, timerDefaultTime: Int) {
            putIntPref(ctx, "pref_planingpoker", "pref_timer_default_time", timerDefaultTime)
        }
        //endregion

        // region prefs

        private fun getBooleanPref(
            context: Context,
            prefsName: String,
            key: String,
            default: Boolean
        ): Boolean = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .getBoolean(key, default)

        /**
         * The float, int and boolean readers differ only in the SharedPreferences getter they
         * call. Each returns the given default when the key is missing.
         */
        private fun getFloatPref(
            context: Context,
            prefsName: String,
            key: String,
            default: Float
        ): Float = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .getFloat(key, default)

        private fun getIntPref(
            context: Context,
            prefsName: String,
            key: String,
            default: Int
        ): Int = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .getInt(key, default)

        private fun putBooleanPref(
            context: Context,
            prefsName: String,
            key: String,
            value: Boolean
        ) {
            // The core-ktx edit block uses commit = false by default, so it ends with apply(). The
            // write is asynchronous and no success flag is returned.
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit {
                putBoolean(key, value)
            }
        }

        private fun putFloatPref(context: Context, prefsName: String, key: String, value: Float) {
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit {
                putFloat(key, value)
            }
        }

        private fun putIntPref(context: Context, prefsName: String, key: String, value: Int) {
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit {
                putInt(key, value)
            }
        }
        //endregion
    }
}
