package sollatix.com.planningcards.timer.callbacks

interface TimerTickListener {
    fun onFinish()
    /**
     * Called on each tick with the milliseconds remaining and the tick spacing.
     */
    fun onTick(millisLeft: Long, tickInterval: Long)
}
