/*
 * Turns a vibration pattern string into timings and plays it once; vibrateIfRunning does this only
 * when vibration is enabled in TimerPrefs and the timer is running.
 */
package sollatix.com.planningcards.timer.state

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

fun parsePattern(vibratePattern: String): LongArray {
    // A spaced pattern becomes a waveform, so "0 200 100 200" gives [0, 200, 100, 200]. A single
    // number is one vibration of that length with no delay before it, so "300" gives [0, 300].
    return if (vibratePattern.trim().contains(" ")) {
        vibratePattern
            .trim()
            .split(" ")
            .map { it.toLong() }
            .toLongArray()
    } else {
        val out = LongArray(2)
        out[1] = vibratePattern.trim().toLong()
        out
    }
}

fun vibrate(ctx: Context, pattern: LongArray) {
    val v = ctx.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // From Android O the waveform API is used, and older versions fall back to the deprecated
    // array call; both pass -1, so the pattern plays once without repeating.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        v.vibrate(VibrationEffect.createWaveform(pattern, -1))
    } else {
        @Suppress("DEPRECATION")
        v.vibrate(pattern, -1)
    }
}

fun vibrateIfRunning(ctx: Context, timerState: TimerState) {
    val vibrateEnabled = TimerPrefs.getBoolPref(
        ctx,
        "sollatix.com.library.timerlibrary.vibrate.state",
        false
    )

    if (vibrateEnabled) {
        if (timerState == TimerState.RUNNING) {
            // The pattern comes from the stored list index, which TimerPrefs maps to an entry of
            // the values array.
            val vibratePattern = TimerPrefs.getVibratePattern(ctx)
            vibrate(ctx, parsePattern(vibratePattern))
        }
    }
}
