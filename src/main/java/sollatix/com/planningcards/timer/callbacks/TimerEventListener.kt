package sollatix.com.planningcards.timer.callbacks

/**
 * Callbacks for timer lifecycle changes: start, pause, resume, stop, reset and finish.
 */
interface TimerEventListener {
    fun onStart()
    fun onPause2()
    fun onResume2()
    fun onStop()
    fun onReset()
    fun onFinish()
}
