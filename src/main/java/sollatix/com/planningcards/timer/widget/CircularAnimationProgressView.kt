/*
 * Drives the base ring with a ValueAnimator that runs linearly from a start value down to zero and
 * feeds each frame into setProgress, which clamps to progressMax and redraws. The public methods
 * take durations that pass through secondsToMillis before reaching the animator. Starting any
 * animation first cancels the previous one. stopAnimation fills the ring and then cancels on the
 * main thread.
 */
package sollatix.com.planningcards.timer.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import sollatix.com.planningcards.util.secondsToMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class CircularAnimationProgressView(context: Context, attrs: AttributeSet) : CircularBaseProgressView(context, attrs) {
    private val tag = CircularAnimationProgressView::class.java.simpleName

    private var animator: ValueAnimator? = null

    /**
     * Counts down from progress to 0, not up. A progressMax of 0 is reset to 100 so the sweep math
     * in onDraw never divides by zero. With a duration of 0 or less, the animator is built but
     * never started, so the ring keeps its current value.
     */
    private fun startProgressAnimation(progress: Float, duration: Long) {
        cancelAnimator()
        progressMax = if (progressMax == 0.0f) 100.0f else progressMax
        animator = ValueAnimator.ofFloat(progress, 0.0f)
        animator?.interpolator = LinearInterpolator()

        if (duration > 0) {
            animator?.duration = duration
            animator?.addUpdateListener { setProgress(it.animatedValue as Float) }
            animator?.start()
        }
    }

    /**
     * Values above the maximum are clamped, so 120 with a max of 100 draws as 100. The listener
     * still receives the value as passed.
     */
    override fun setProgress(progress: Float) {
        this.progress = if (progress <= progressMax) progress else progressMax
        progressChangeListener?.onProgressChanged(progress)
        invalidate()
    }

    private fun cancelAnimator() {
        if (animator != null) {
            animator?.cancel()
            animator = null
        }
    }

    /**
     * Shows progress at once, then counts it down to 0 over the duration.
     */
    open fun setProgressAnimated(progress: Float, duration: Long) {
        setProgress(progress)
        startProgressAnimation(progress, duration.secondsToMillis())
    }

    /**
     * Starts from a full ring at 100 and empties it over the duration.
     */
    open fun animateToMax(duration: Long) {
        startProgressAnimation(100.0f, duration.secondsToMillis())
    }

    open fun stopAnimation() {
        setProgress(progressMax)
        // Cancel the animator on the main thread
        GlobalScope.launch(Dispatchers.Main) {
            cancelAnimator()
            invalidate()
        }
    }

    /**
     * Cancels without clearing the field; the next start replaces it through cancelAnimator.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    fun setMaxProgress(progressMax: Float) {
        setProgressMax(progressMax)
    }
}
