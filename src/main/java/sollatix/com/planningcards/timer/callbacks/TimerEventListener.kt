/*
 * Callbacks that a timer's observers implement to hear of start, stop, resume, reset and finish.
 */
package sollatix.com.planningcards.timer.callbacks

interface TimerEventListener {
    fun onTimerToggle()
    fun onTimerStopped()
    fun onTimerResumed()
    fun onTimerStarted()
    fun onReset()
    fun onFinish()
}
