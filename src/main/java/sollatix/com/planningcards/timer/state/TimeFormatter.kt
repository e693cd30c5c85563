/*
 * Turns a millisecond count into a zero-padded clock string. For example, 3,725,000 ms is 1 h 2
 * min 5 s, which gives "01:02:05" with hourMode or "02:05" without it, where the hours are simply
 * dropped.
 */
package sollatix.com.planningcards.timer.state

import java.util.concurrent.TimeUnit

fun formatTime(millis: Long, hourMode: Boolean): String {
    val hours: Long = TimeUnit.MILLISECONDS.toHours(millis)
    val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
    val seconds: Long = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
    return if (hourMode) {
        "%02d:%02d:%02d".format(hours, minutes, seconds)
    } else {
        "%02d:%02d".format(minutes, seconds)
    }
}
