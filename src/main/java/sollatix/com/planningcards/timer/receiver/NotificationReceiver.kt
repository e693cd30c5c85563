/*
 * Handles taps on the timer notification's actions by reading the "timer_action" extra. A restart
 * writes a stopped status and a fresh saved state before asking TimerManager to resume, while a
 * cancel resets TimerManager first and then records the stopped status.
 */
package sollatix.com.planningcards.timer.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import sollatix.com.planningcards.timer.model.TimerSaveState
import sollatix.com.planningcards.timer.notification.TimerManager
import sollatix.com.planningcards.timer.state.TimerState
import sollatix.com.planningcards.util.saveTimerState
import sollatix.com.planningcards.util.saveTimerStatus

class NotificationReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        // A null intent gives a null action, and equals on a nullable String is false for null, so
        // neither branch runs.
        val action = intent?.getStringExtra("timer_action")
        if (action.equals("timer_restart")) {
            context.saveTimerStatus(TimerState.STOPPED)
            context.saveTimerState(TimerSaveState())
            TimerManager.getInstance(context).resume()
        } else if (action.equals("timer_cancel")) {
            TimerManager.getInstance(context).reset()
            context.saveTimerStatus(TimerState.STOPPED)
        }
    }
}
