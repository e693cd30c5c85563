/*
 * Toggles the user's chosen ringtone, but only when the ringtone setting is on and the timer is
 * running. The on/off flag and the selected URI string come from TimerPrefs, and the ringtone is
 * loaded through RingtoneManager. The loaded ringtone is kept in a file-level variable so that the
 * next call can stop it.
 */
package sollatix.com.planningcards.timer.state

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.RemoteException
import android.util.Log

private const val TAG = "RingtoneUtils"

/** The ringtone last loaded, kept so that a later call can stop it while it sounds. */
private var ringtone: Ringtone? = null

/**
 * if selected a ringtone
 * if ringtone is enabled
 * check timer state
 * play/pause selected ringtone
 */
fun toggleRingtone(ctx: Context, timerState: TimerState) {

    val ringtoneEnabled = TimerPrefs.getBoolPref(
        ctx,
        "sollatix.com.library.timerlibrary.ringtone.state", false
    )

    if (ringtoneEnabled) {
        if (timerState == TimerState.RUNNING) {
            val selected = TimerPrefs.getRingtoneSelection(ctx, "")
            if (!selected.isNullOrEmpty()) {
                // A ringtone that is still playing is reused so that this call stops it; otherwise
                // a fresh one is loaded and played, so a call made after playback has ended starts
                // it again.
                val r = ringtone?.takeIf { it.isPlaying } ?: loadRingtone(ctx, selected)
                ringtone = r
                r?.let {
                    try {
                        if (it.isPlaying) {
                            it.stop()
                        } else {
                            it.play()
                        }
                    } catch (e: RemoteException) {
                        Log.i(TAG, "RemoteException while stopping/starting ringtone")
                    } catch (e: NullPointerException) {
                        Log.i(TAG, "Nullpointer while trying to play ringtone")
                    }
                }
            }
        }
    }
}

/**
 * Returns null, after logging, when parsing or loading fails.
 */
private fun loadRingtone(ctx: Context, selected: String): Ringtone? {
    try {
        val uri = Uri.parse(selected)
        try {
            return RingtoneManager.getRingtone(ctx, uri)
        } catch (e: Exception) {
            Log.i(TAG, "Exception while loading ringtone")
        }
    } catch (e: NullPointerException) { // while parsing
        Log.i(TAG, "NPE while parsing ringtone url $selected")
    }
    return null
}
