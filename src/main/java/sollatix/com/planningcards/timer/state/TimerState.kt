/*
 * The three states a timer can be in: stopped, running or paused.
 */
package sollatix.com.planningcards.timer.state

enum class TimerState {
    STOPPED, RUNNING, PAUSED
}
