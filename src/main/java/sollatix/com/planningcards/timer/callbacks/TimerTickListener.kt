package sollatix.com.planningcards.timer.callbacks

interface TimerTickListener {
    fun onFinish()
    /**
     * Called on each tick with the total duration in seconds and the milliseconds left.
     */
    fun onTick(totalDuration: Long, timeLeft: Long)
}
