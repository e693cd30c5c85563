/*
 * Process-wide controller for a countdown timer, reached through getInstance. It hands the
 * counting and the notification to a TimerConnection singleton and tracks its own RUNNING, PAUSED
 * or STOPPED state. Start and resume calls give the service tickCallback, which turns each tick
 * and the finish into local broadcasts and informs an optional TimerEventListener. lastDuration
 * keeps the seconds passed to resumeFrom so that resume can start them again.
 */
package sollatix.com.planningcards.timer.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import sollatix.com.planningcards.timer.callbacks.TimerEventListener
import sollatix.com.planningcards.timer.callbacks.TimerTickListener
import sollatix.com.planningcards.timer.service.TimerConnection
import sollatix.com.planningcards.timer.state.toggleRingtone
import sollatix.com.planningcards.timer.state.TimerState
import sollatix.com.planningcards.timer.state.vibrateIfRunning
import sollatix.com.planningcards.util.differsFrom
import sollatix.com.planningcards.util.fullActionName

class TimerManager(context: Context) {
    private val TAG = TimerManager::class.java.simpleName
    private var state = TimerState.STOPPED
    private var listener: TimerEventListener? = null
    /**
     * -1 means resumeFrom has not stored a duration, and resume then does nothing.
     */
    private var lastDuration: Long = -1
    private var context: Context? = context.applicationContext
    private var service: TimerConnection? = null

    companion object {
        private var instance: TimerManager? = null

        /**
         * Creates the instance on the first call only; later calls ignore their context argument.
         */
        fun getInstance(context: Context): TimerManager {
            if (instance == null) {
                instance = TimerManager(context)
            }
            return instance!!
        }
    }

    private val tickCallback: TimerTickListener = object : TimerTickListener {
        override fun onFinish() {
            // These run before stop(), so they see the state as it was during the countdown, not
            // STOPPED.
            vibrateIfRunning(context, state)
            toggleRingtone(context, state)
            listener?.onFinish()
            stop()
            // Passing -1 and null sends an intent with only the action and no extras.
            broadcastEvent(
                context, this@TimerManager.context?.fullActionName("timer_finish") ?: "", -1, null
            )
        }

        override fun onTick(totalTime: Long, timeLeft: Long) {
            broadcastEvent(context,
                this@TimerManager.context?.fullActionName("timer_tick") ?: "", timeLeft, totalTime)
        }
    }

    init {
        service = TimerConnection.getInstance(context.applicationContext)
    }

    fun getTotalTime(): Long? {
        return service?.getTotalTime()
    }

    fun getStateValue(): TimerState {
        return state
    }

    private fun cancelNotification() {
        service?.cancelNotification()
    }

    fun reset() {
        stop()
        lastDuration = -1
        context?.let {
            broadcastEvent(it, it.fullActionName("timer_finish"), -1, null)
        }
        cancelNotification()
        listener?.onTimerStopped()
    }

    fun resume() {
        // The full stored duration is started again through resumeFrom, not the time left at
        // pause.
        if (lastDuration != -1L) {
            context?.let {
                broadcastEvent(it, it.fullActionName("timer_restart"), -1, null)
            }
            resumeFrom(lastDuration)
            listener?.onTimerResumed()
        }
    }

    fun pause(): Long? {
        state = TimerState.PAUSED
        // Returns whatever the service reports as remaining, or null when there is no service.
        val remaining = service?.pauseTimer()
        cancelNotification()
        return remaining
    }

    fun stop() {
        service?.cancelCountDown()
        state = TimerState.STOPPED
    }

    fun start(totalTime: Long, duration: Long): Long? {
        state = TimerState.RUNNING
        // If the service already holds a nonzero total and time left, that countdown is resumed
        // and its result returned; otherwise the new total is stored and a countdown of duration
        // starts, and duration is returned.
        return if (differsFrom(service?.getTotalTime(),
                0) && differsFrom(service?.getTimeLeft(), 0)) {
            service?.resumeTimer(tickCallback)
        } else {
            service?.setTotalTime(totalTime)
            service?.startTimer(duration, tickCallback)
            duration
        }
    }

    private fun broadcastEvent(context: Context, eventAction: String, timeLeft: Long, totalTime: Long?) {
        val intent = Intent(eventAction)
        // -1 and null mark absent values: a tick with 30 left of 60 carries both extras, while
        // finish and restart events carry neither.
        if (timeLeft != -1L) intent.putExtra("timer_tick", timeLeft)
        if (totalTime != null) intent.putExtra("timer_total_time", totalTime)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    fun adjustTime(timeAdjust: Long) {
        service?.setTotalTime(timeAdjust)
    }

    fun setContentIntent(context: Context, intent: Intent) {
        val builder = TaskStackBuilder.create(context)
        builder.addNextIntent(intent)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // on each call.
        val contentIntent = builder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        service?.setContentIntent(contentIntent)
    }

    fun setListener(listener: TimerEventListener) {
        this.listener = listener
    }

    fun resumeFrom(seconds: Long) {
        // if there's a count down running do nothing
        if (state == TimerState.RUNNING) return

        service?.startTimer(seconds, tickCallback)
        state = TimerState.RUNNING
        // Storing the duration here is what later lets resume restart this countdown.
        lastDuration = seconds
        listener?.onTimerStarted()
    }

    /**
     * Unlike reset, this stops the service itself and reports onReset, without sending a
     * broadcast.
     */
    fun finish() {
        service?.stop();
        state = TimerState.STOPPED
        listener?.onReset()
        lastDuration = -1
    }
}
