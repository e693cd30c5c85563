/*
 * Hosts a countdown text view and a circular progress bar inflated from timer_animation_layout,
 * and maps timer states onto them. Running states set the countdown length, fix the ring maximum
 * at 100, and start a countdown animation whose duration the bar converts through secondsToMillis.
 * Pause, reset and finish stop the ring. setPaused swaps the countdown view for the continue
 * labels.
 */
package sollatix.com.planningcards.timer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import sollatix.com.planningcards.R
import sollatix.com.planningcards.databinding.TimerProgressBinding
import sollatix.com.planningcards.util.millisToSeconds
import common.ui.util.hide
import common.ui.util.show

class TimerAnimationViewGroup(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val tag = this::class.java.simpleName

    private lateinit var binding: TimerProgressBinding
    /**
     * Reading returns the countdown view's text, while writing sets the continue-time label.
     */
    var timerContinueLabel: String
        get() = binding.timerProgressview.text.toString()
        set(text) {
            binding.timerContinueTimeLabel.text = text
        }

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.timer_animation_layout, this, true)
    }

    /**
     * stopAnimation first fills the ring, then setPaused(true) sets it to 0, so a paused timer
     * shows an empty ring.
     */
    fun showPaused(lastTime: String) {
        binding.circularProgressBar.stopAnimation()
        setPaused(true)
        timerContinueLabel = lastTime
    }

    fun resetTimer() {
        binding.timerProgressview.refresh()
        binding.circularProgressBar.stopAnimation()
    }

    fun showRunningProgress(progress: Float, timeLeft: Long) {
        binding.timerProgressview.setTimerLength(timeLeft)
        binding.circularProgressBar.setMaxProgress(100.0f)
        // timeLeft is used both as the countdown length and as the ring's animation duration.
        binding.circularProgressBar.setProgressAnimated(progress, timeLeft)
    }

    fun startCountdown(duration: Long) {
        binding.timerProgressview.setTimerLength(duration)
        binding.circularProgressBar.setMaxProgress(100.0f)
        binding.circularProgressBar.animateToMax(duration)
    }

    /**
     * Sets 100 first, then stopAnimation sets progressMax again and cancels any running animation.
     */
    fun finishProgress() {
        binding.circularProgressBar.setProgress(100.0f)
        binding.circularProgressBar.stopAnimation()
    }

    fun stopAnimation() {
        binding.circularProgressBar.stopAnimation()
    }

    fun setTimeLeft(timeInMillis: Long) {
        // The second argument is true from one hour up; for example, 3,600,000 ms converts to 3600
        // seconds and gives true.
        binding.timerProgressview.updateCountdownUI(timeInMillis, timeInMillis.millisToSeconds() >= 3600L)
    }

    /**
     * Unpausing only swaps visibility and leaves the ring progress as it is.
     */
    fun setPaused(isPaused: Boolean) {
        if (isPaused) {
            hide(binding.timerProgressview)
            show(binding.timerContinueLabel)
            show(binding.timerContinueTimeLabel)
            binding.circularProgressBar.setProgress(0.0f)
        } else {
            show(binding.timerProgressview)
            hide(binding.timerContinueLabel)
            hide(binding.timerContinueTimeLabel)
        }
    }
}
