/*
 * Runs the countdown behind the timer notification and exposes it to in-process clients through a
 * local binder. Starting builds a PreciseCountdownTimer whose ticks refresh the notification and
 * forward to a TimerTickListener. Each start, pause, finish and stop writes the timer status
 * through saveTimerStatus. Pausing stores the remaining time so that resuming can start a new
 * countdown from it. The notifier is only created in onCreate, so notification calls made before
 * then have no effect.
 */
package sollatix.com.planningcards.timer.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import sollatix.com.planningcards.R
import sollatix.com.planningcards.timer.callbacks.TimerTickListener
import sollatix.com.planningcards.timer.notification.TimerNotifier
import sollatix.com.planningcards.timer.state.TimerState
import sollatix.com.planningcards.timer.state.formatTime
import sollatix.com.planningcards.util.millisToSeconds
import sollatix.com.planningcards.util.saveTimerStatus
import sollatix.com.planningcards.util.secondsToMillis

class TimerService: Service() {
    private val tag = TimerService::class.java.simpleName
    private val binder = LocalServiceBinder()
    private var timerNotification: TimerNotifier? = null
    private var countDownTimer: PreciseCountdownTimer? = null
    private var totalTime: Long = 0
    private var timeLeft: Long = 0
    /**
     * Tick period of the last started countdown, reused by resumeTimer; it starts at 1000.
     */
    private var interval: Long = 1000

    /**
     * Returned from onBind so a client in the same process can cast it and call this service
     * directly.
     */
    inner class LocalServiceBinder: Binder() {
        val service: TimerService
            get() = this@TimerService
    }

    private fun cancelNotifications() {
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        saveTimerStatus(TimerState.STOPPED)
    }

    fun getTotalTime(): Long {
        return totalTime
    }

    fun getTimeLeft(): Long {
        return timeLeft
    }

    fun getTotalDuration(): Long {
        return totalTime
    }

    fun cancelNotification() {
        timerNotification?.cancel()
    }

    fun cancelCountDown() {
        countDownTimer?.stop()
        countDownTimer?.cancel()
    }

    fun pauseTimer(): Long {
        // The paused remainder is treated as milliseconds, as resumeTimer converts it to seconds.
        // With no countdown it becomes 0. This is the only place the timeLeft field changes, so
        // getTimeLeft reports the last pause.
        timeLeft = countDownTimer?.pause() ?: 0L
        saveTimerStatus(TimerState.PAUSED)
        return timeLeft
    }

    fun resumeTimer(callback: TimerTickListener): Long {
        // startCountDown takes seconds, so 90000 ms left resumes as 90. If nothing was paused, the
        // countdown starts from 0.
        startTimer(totalTime, timeLeft.millisToSeconds(), interval, callback)
        saveTimerStatus(TimerState.RUNNING)
        return timeLeft
    }

    fun setContentIntent(intent: PendingIntent?) {
        intent?.let { timerNotification?.setContentIntent(it) }
    }

    fun setTotalTime(totalTime: Long) {
        this.totalTime = totalTime
    }

    fun startTimer(totalTime: Long, timeLeft: Long, interval: Long, callback: TimerTickListener?) {
        this.totalTime = totalTime
        startCountDown(timeLeft, interval, callback)
    }

    /**
     * timeLeft here is in seconds, unlike the millisecond value onTick receives. The hour format
     * is used from 3600 seconds up. The notification shows the starting time before the first tick
     * arrives.
     */
    fun startCountDown(timeLeft: Long, period: Long, callback: TimerTickListener?) {
        interval = period
        timerNotification?.show(
            message = getString(R.string.notification_timer_message,
                formatTime(timeLeft.secondsToMillis(), timeLeft >= 3600)),
            isRunning = true)
        countDownTimer = object: PreciseCountdownTimer(timeLeft.secondsToMillis(), period) {
            override fun onFinish() {
                // The listener gets a final tick with zero left before the finish message replaces
                // the running notification and its onFinish runs.
                callback?.onTick(totalDuration = getTotalDuration(), timeLeft = 0L)
                timerNotification?.show(
                    message = getString(R.string.notification_timer_finish_message),
                    isRunning = false
                )
                countDownTimer?.stop()
                countDownTimer?.cancel()
                callback?.onFinish()
                saveTimerStatus(TimerState.STOPPED)
            }

            // timeLeft is in milliseconds here; 3600000 ms converts to 3600 s, which switches the
            // format to hours.
            override fun onTick(timeLeft: Long) {
                timerNotification?.show(
                    message = getString(
                        R.string.notification_timer_message, formatTime(
                            timeLeft, timeLeft.millisToSeconds() >= 3600)),
                    isRunning = true)
                callback?.onTick(totalDuration = getTotalDuration(), timeLeft = timeLeft)
            }
        }
        countDownTimer?.start()
        saveTimerStatus(TimerState.RUNNING)
    }

    fun stopTimer() {
        timerNotification?.cancel()
        saveTimerStatus(TimerState.STOPPED)
        cancelCountDown()
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        timerNotification = TimerNotifier(this)
    }

    override fun onDestroy() {
        timerNotification?.cancel()
        cancelCountDown()
        saveTimerStatus(TimerState.STOPPED)
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        cancelNotifications()
        saveTimerStatus(TimerState.STOPPED)
    }

    override fun onRebind(intent: Intent?) {
        // Shows the total rather than the remaining time, treating totalTime as seconds like
        // startCountDown.
        timerNotification?.show(
            message = getString(R.string.notification_timer_message,
                formatTime(totalTime.secondsToMillis(), totalTime >= 3600)),
            isRunning = true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Removing the app's task clears its notifications and marks the timer stopped.
        cancelNotifications()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        timerNotification?.cancel()
        // Returning true makes the system call onRebind when a client binds again.
        return true
    }
}
