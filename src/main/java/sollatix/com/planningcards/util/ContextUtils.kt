package sollatix.com.planningcards.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import sollatix.com.planningcards.timer.model.TimerSaveState
import sollatix.com.planningcards.timer.state.TimerState
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

/**
 * Retrieves the current timer state as [TimerSaveState].
 *
 * This function fetches the state of the timer from shared preferences. If the state is available,
 * it parses it into a [TimerSaveState] object and returns it. If the state is not available or empty,
 * it returns null.
 *
 * @return [TimerSaveState] - The current state of the timer, or null if it's not available.
 */
fun Context.loadTimerState(): TimerSaveState? {
    // The key name says time left, but it holds the whole serialized TimerSaveState.
    val savedTimerState: String? = this.getSharedPreferences("pref_planingpoker", Context.MODE_PRIVATE)
        .getString("pref_timer_time_left", "")
    // A missing or empty entry yields null. A non-empty value that is not valid TimerSaveState
    // JSON makes parseTimerState throw a SerializationException instead.
    return if (savedTimerState.isNullOrEmpty()) null else savedTimerState.parseTimerState()
}

/**
 * Retrieves the last time recorded by the timer.
 *
 * This function fetches the last time from shared preferences. If the last time is available,
 * it returns it as a string. If it is not available or empty, it returns an empty string.
 *
 * @return [String] - The last time recorded by the timer, or an empty string if it is not available.
 */
fun Context.loadTimerLastTime(): String =
    this.getSharedPreferences("pref_planingpoker", Context.MODE_PRIVATE)
        .getString("pref_timer_last_time", "")
        ?: ""

/**
 * Retrieves the current timer state from shared preferences.
 *
 * This function fetches the state of the timer from shared preferences. The state is a string
 * value that represents the current state of the timer. If the state is not set, it returns
 * the string "STOPPED".
 *
 * @return [String] - The current state of the timer, or "STOPPED" if it's not set.
 */
fun Context.loadTimerStateName(): String =
    this.getSharedPreferences("pref_planingpoker", Context.MODE_PRIVATE)
        .getString("pref_timer_state", "STOPPED")
        ?: "STOPPED"

/**
 * Saves the current state of the timer in shared preferences.
 *
 * This function serializes the state of the timer and saves it in shared preferences.
 * It uses a key-value pair where the key is "pref_timer_time_left" and the value is the serialized state of the timer.
 *
 * @param timeLeft The current state of the timer.
 */
fun Context.saveTimerState(timeLeft: TimerSaveState) {
    // Writes under the same key loadTimerState reads. apply() updates the in-memory preferences at
    // once and persists to disk in the background, so an immediate read sees the new value.
    this.getSharedPreferences("pref_planingpoker", Context.MODE_PRIVATE)
        .edit()
        .putString("pref_timer_time_left", timeLeft.serializeTimerState())
        .apply()
}

/**
 * Saves the last time recorded by the timer in shared preferences.
 *
 * This function takes a string representing the last time, and saves it in shared preferences.
 * It uses a key-value pair where the key is "pref_timer_last_time" and the value is the last time.
 *
 * @param lastTime The last time recorded by the timer.
 */
fun Context.saveTimerLastTime(lastTime: String) {
    this.getSharedPreferences("pref_planingpoker", Context.MODE_PRIVATE)
        .edit()
        .putString("pref_timer_last_time", lastTime)
        .apply()
}

/**
 * Retrieves the boolean value of the "key_show_refund_dialog" preference from shared preferences.
 *
 * @return [Boolean] - The value of the "key_show_refund_dialog" preference, or true if it's not set.
 */

fun Context.shouldShowRefundDialog(): Boolean =
    getSharedPreferences("pref_planingpoker", Context.MODE_PRIVATE)
        .getBoolean("key_show_refund_dialog", true)

/**
 * Saves the status of the timer in shared preferences.
 *
 * This function takes the current state of the timer, represented by a [TimerState] object,
 * and saves it in shared preferences. The key used to store the timer state is "pref_timer_state".
 *
 * @param state The current state of the timer. It should be an instance of [TimerState].
 */
fun Context.saveTimerStatus(state: TimerState) {
    // Only the name string is kept. loadTimerStateName hands it back unchanged, and returns
    // STOPPED when none was saved.
    this.getSharedPreferences("pref_planingpoker", Context.MODE_PRIVATE)
        .edit()
        .putString("pref_timer_state", state.name)
        .apply()
}

/**
 * Sets the boolean value of the "key_show_refund_dialog" preference in shared preferences.
 *
 * @param showRefundDialog The value of the "key_show_refund_dialog" preference.
 */
fun Context.setShowRefundDialog(showRefundDialog: Boolean) {
    this.getSharedPreferences("pref_planingpoker", Context.MODE_PRIVATE)
        .edit()
        .putBoolean("key_show_refund_dialog", showRefundDialog)
        .apply()
}

/**
 * Converts seconds to milliseconds.
 *
 * This extension function on the `Long` type multiplies the Long value by 1000,
 * converting it from seconds to milliseconds.
 *
 * @return [Long] - The equivalent value in milliseconds.
 */
fun Long.secondsToMillis(): Long = this * 1000

/**
 * Converts milliseconds to seconds.
 *
 * This extension function on the `Long` type divides the Long value by 1000,
 * converting it from milliseconds to seconds.
 *
 * @return [Long] - The equivalent value in seconds.
 */
fun Long.millisToSeconds(): Long = this / 1000

/**
 * Parses a JSON string into a [TimerSaveState] object.
 *
 * This function uses kotlinx serialization to convert a JSON string into a [TimerSaveState] object.
 * The input JSON string should be a serialized representation of a [TimerSaveState] object.
 *
 * @return [TimerSaveState] - The parsed [TimerSaveState] object.
 */
@OptIn(ExperimentalSerializationApi::class)
fun String.parseTimerState(): TimerSaveState =
    Json { allowStructuredMapKeys = true }
        .decodeFromString(TimerSaveState.serializer(), this)

/**
 * Serializes a [TimerSaveState] object into a JSON string.
 *
 * This function uses kotlinx serialization to convert a [TimerSaveState] object into its
 * JSON string representation. This is useful for saving the state of the timer.
 *
 * @return [String] - The JSON string representation of this [TimerSaveState] object.
 */
@OptIn(ExperimentalSerializationApi::class)
fun TimerSaveState.serializeTimerState(): String =
    Json { allowStructuredMapKeys = true }
        .encodeToString(TimerSaveState.serializer(), this)

/**
 * Prefixes the action with the package name, e.g. packageName "x.y" and "TICK" give "x.y.TICK".
 */
fun Context.fullActionName(action: String) = packageName + "." + action

fun View.makeInvisible() {
    // INVISIBLE keeps the view's layout space, unlike GONE.
    visibility = View.INVISIBLE
}

/**
 * Shows a toast with the given string and length.
 *
 * @param message the text to display in the toast.
 * @param length the duration of the toast. Can be either [Toast.LENGTH_SHORT] or [Toast.LENGTH_LONG].
 */
fun Context.showToast(message: String, length: Int = Toast.LENGTH_LONG) {
    // Toast needs a thread with a Looper, so call this from the main thread.
    Toast.makeText(this, message, length).show()
}

fun Context.logAnalyticsEvent(
    eventType: String,
    bundle: Bundle
) {
    // eventType and bundle are passed to the analytics instance for this context unchanged.
    FirebaseAnalytics.getInstance(this).logEvent(eventType, bundle)
}

fun ImageView.loadImageInto(@DrawableRes resId: Int, block: RequestBuilder<Drawable>.() -> Unit = {}){
    // block runs on the request builder before into(), so options it sets apply to this load only.
    // Glide.with(context) ties the load to that context's lifecycle.
    Glide.with(context).load(resId).apply(block).into(this)
}

fun differsFrom(a:Long?, b:Long?): Boolean {
    // True only when a is non-null and not equal to b. It is not symmetric: (5, null) gives true,
    // while (null, 5), (null, null) and (5, 5) give false.
    return a != null && a != b
}
