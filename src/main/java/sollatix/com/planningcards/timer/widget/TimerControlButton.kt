/*
 * A floating action button that serves as either a timer's stop control or its play/pause control,
 * chosen once from the timerButtonType layout attribute. The constructor reads that attribute and
 * sets the first icon. After that, callers pass a timer state name to updateForTimerState, which
 * applies the stop styling or the play styling. Button types and timer states are compared as enum
 * name strings, not as enum values.
 */
package sollatix.com.planningcards.timer.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import sollatix.com.planningcards.R
import sollatix.com.planningcards.timer.state.TimerState

class TimerControlButton(context: Context, attrs: AttributeSet) : FloatingActionButton(context, attrs) {
    enum class ButtonType {
        STOP,
        PLAY
    }

    /**
     * Holds an enum name as a string and stays STOP when the attribute is absent. Any value other
     * than STOP or PLAY makes updateForTimerState throw.
     */
    var buttonType = ButtonType.STOP.name

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.TimerControlButton, 0, 0)
        try {
            // getString returns null when the layout does not set the attribute, so the elvis
            // keeps the current default.
            buttonType = typedArray.getString(R.styleable.TimerControlButton_timerButtonType) ?: buttonType
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the attribute
            // throws.
            typedArray.recycle()
        }
        setButtonImageByType(buttonType)
    }

    private fun setButtonImageByType(type: String) {
        if (type == ButtonType.STOP.name) {
            setImageResource(R.drawable.ic_stop_white_24dp)
        } else {
            setImageResource(R.drawable.ic_play_arrow_white_24dp)
        }
    }

    private fun applyPlayState(timerState: String) {
        // While the timer runs, the button shows pause so that pressing it pauses. Every other
        // state shows play.
        if (timerState == TimerState.RUNNING.name) {
            setImageResource(R.drawable.ic_pause_white_24dp)
        } else {
            setImageResource(R.drawable.ic_play_arrow_white_24dp)
        }
        applyButtonTint(timerState)
    }

    private fun applyButtonTint(timerState: String) {
        when (timerState) {
            // RUNNING and PAUSED share the paused colour. A state name that matches none of the
            // three branches leaves the existing tint unchanged.
            TimerState.RUNNING.name -> ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.timer_start_button_paused)))
            TimerState.PAUSED.name -> ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.timer_start_button_paused)))
            TimerState.STOPPED.name -> ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.timer_start_button_color)))
        }
    }

    private fun applyStopState() {
        setImageResource(R.drawable.ic_stop_white_24dp)
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent)))
    }

    fun updateForTimerState(timerState: String) {
        when (buttonType) {
            ButtonType.STOP.name -> {
                applyStopState()
            }
            ButtonType.PLAY.name -> {
                applyPlayState(timerState)
            }
            else -> throw IllegalArgumentException("Unknown button state")
        }
    }
}
