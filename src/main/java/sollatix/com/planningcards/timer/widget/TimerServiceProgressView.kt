package sollatix.com.planningcards.timer.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import sollatix.com.planningcards.timer.service.TimerConnection
import sollatix.com.planningcards.timer.state.formatTime
import sollatix.com.planningcards.util.secondsToMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A TextView showing the remaining countdown time; binds to the timer service when attached to a window.
 *
 * Intended Use:
 * 1) Set the number of seconds to countdown from
 * 2) Call refresh() or updateCountdownUI() to have the TextView render the remaining time
 */

open class TimerServiceProgressView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    private var timerConnection: TimerConnection? = TimerConnection.getInstance(context)

    private val logTag = TimerServiceProgressView::class.java.simpleName
    private var bound: Boolean = false
    private var timerLength: Long = 0
    private var lastSeconds: Long = 0
    private var isLongTimer: Boolean = false

    private fun refreshDisplay() {
        lastSeconds = timerLength
        // 3600 seconds is one hour, so 5400 gives the long format and 3599 does not.
        isLongTimer = timerLength >= 3600
        updateCountdownUI(timerLength.secondsToMillis(), isLongTimer)
    }

    fun refresh() {
        refreshDisplay()
    }

    /**
     * Callable from any thread; the text is applied later on the main dispatcher, so it may change
     * after this returns.
     */
    fun updateCountdownUI(millisRemaining: Long, isLongTimer: Boolean) {
        // The text is set on the main thread
        GlobalScope.launch(Dispatchers.Main) {
            text = formatTime(millisRemaining, isLongTimer)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binds each time the view is attached to a window; detaching unbinds.
        if (!bound) {
            timerConnection?.bind()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (bound) {
            timerConnection?.unbind()
            bound = false
        }
    }

    /**
     * Takes seconds and keeps them so refresh() can redraw the full length; the formatter gets
     * milliseconds.
     */
    open fun setTimerLength(seconds: Long) {
        this.timerLength = seconds
        lastSeconds = seconds
        isLongTimer = seconds >= 3600
        updateCountdownUI(seconds.secondsToMillis(), isLongTimer)
    }
}
