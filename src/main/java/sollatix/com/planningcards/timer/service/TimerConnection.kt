/*
 * Keeps one app-wide binding to TimerService and forwards timer commands to it. Creating the
 * instance binds through the application context. Once the connection callback delivers the
 * binder, the service is stored in companion state and each forwarding method calls it. Until then
 * the forwarding methods do nothing, and those returning values return null.
 */
package sollatix.com.planningcards.timer.service

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import sollatix.com.planningcards.timer.callbacks.TimerTickListener

class TimerConnection(private val context: Context) {

    companion object {
        private var instance: TimerConnection? = null
        private var bound: Boolean = false
        private var boundTimer: TimerService? = null

        // Shared by every instance, so unbinding releases the same connection that was bound
        private val connection = object: ServiceConnection {
            override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
                // The cast only holds for the in-process LocalServiceBinder; any other IBinder
                // throws ClassCastException.
                val binder = service as TimerService.LocalServiceBinder
                boundTimer = binder.service
                bound = true
            }

            override fun onServiceDisconnected(className: ComponentName?) {
                bound = false
            }
        }

        /**
         * The first instance is reused, so later calls ignore their context and the first caller's
         * context stays in use.
         */
        fun getInstance(context: Context) =
            instance ?: TimerConnection(context).also { instance = it }

        fun getBoundTimer() = boundTimer
    }

    init {
        bind()
    }

    fun bind() {
        val serviceIntent = Intent(context, TimerService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running. The application context keeps
        // the binding from being tied to a short-lived Activity.
        context.applicationContext.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)
        bound = true
    }

    fun cancelNotification() {
        getBoundTimer()?.cancelNotification()
    }

    fun getTotalTime(): Long? {
        return getBoundTimer()?.getTotalTime()
    }

    fun getTimeLeft(): Long? {
        return getBoundTimer()?.getTimeLeft()
    }

    fun pauseTimer(): Long? {
        return getBoundTimer()?.pauseTimer()
    }

    fun cancelCountDown() {
        getBoundTimer()?.cancelCountDown()
    }

    fun resumeTimer(timeListener: TimerTickListener): Long? {
        return getBoundTimer()?.resumeTimer(timeListener)
    }

    fun setTotalTime(totalTime: Long) {
        getBoundTimer()?.setTotalTime(totalTime)
    }

    fun setContentIntent(intent: PendingIntent?) {
        getBoundTimer()?.setContentIntent(intent)
    }

    fun startTimer(duration: Long, callback: TimerTickListener?) {
        // The same duration becomes both total and remaining time, ticking with a period of 1000.
        getBoundTimer()?.startTimer(duration, duration, 1000, callback)
    }

    fun stop() {
        getBoundTimer()?.stopTimer()
    }

    fun unbind() {
        context.applicationContext.unbindService(connection)
    }
}
