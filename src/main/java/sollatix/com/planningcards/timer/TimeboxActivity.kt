/*
 * Runs a countdown timer screen: the user picks hours, minutes and seconds on number pickers, and
 * the start button toggles between stopped, running and paused. The actual timing is delegated to
 * TimerManager. Its ticks and its finish arrive as local broadcasts, and it calls back through
 * TimerEventListener. The current state is kept as a TimerState name string in timerState, saved
 * with saveTimerStatus and saveTimerState, and read back in onResume. onResume must register the
 * receiver and reload saved values before restoreTimerState rebuilds the layout for the saved
 * state.
 */
package sollatix.com.planningcards.timer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import sollatix.com.planningcards.R
import sollatix.com.planningcards.databinding.TimerBinding
import sollatix.com.planningcards.timer.callbacks.TimerEventListener
import sollatix.com.planningcards.timer.model.TimerSaveState
import sollatix.com.planningcards.timer.notification.TimerManager
import sollatix.com.planningcards.timer.state.TimerState
import sollatix.com.planningcards.util.AppPrefs
import sollatix.com.planningcards.util.fullActionName
import sollatix.com.planningcards.util.loadTimerState
import sollatix.com.planningcards.util.loadTimerStateName
import sollatix.com.planningcards.util.millisToSeconds
import sollatix.com.planningcards.util.makeInvisible
import sollatix.com.planningcards.util.saveTimerLastTime
import sollatix.com.planningcards.util.saveTimerStatus
import sollatix.com.planningcards.util.saveTimerState
import sollatix.com.planningcards.util.showToast
import common.ui.util.hide
import common.ui.util.makeGone
import common.ui.util.makeVisible
import common.ui.util.reveal
import common.ui.util.show

/**
 * Acts as TimerManager's listener; only onTimerToggle and onTimerStopped do any work, and the
 * other callbacks are empty.
 */
class TimeboxActivity : AppCompatActivity(), TimerEventListener {

    companion object {
        /**
         * Launches with a bare intent; startTimer and stopTimer later hand this same intent to
         * TimerManager.setContentIntent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TimeboxActivity::class.java))
        }
    }

    private val logTag = AppCompatActivity::class.java.simpleName

    private lateinit var binding: TimerBinding

    /**
     * Holds a TimerState name rather than the enum, so every check compares against .name. It is
     * overwritten in onResume by the saved name.
     */
    private var timerState = TimerState.STOPPED.name
    private var timerManager : TimerManager? = null

    /**
     * Chosen duration in seconds, read from the pickers only when starting from STOPPED.
     */
    private var selectedDuration = 0L
    /**
     * Gate for tick-driven redraws: the receiver calls updateProgress only while this is true.
     * updateProgress itself sets it again, true unless it just drew progress.
     */
    private var canUpdateDisplay = true

    /**
     * Uses -1 as "unknown". restoreSavedState only replaces these with valid saved values, so the
     * previous value survives an invalid save.
     */
    private var initialTime = -1L
    private var timeLeft = -1L
    private var timeLeftLabel = ""

    private val timerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or action becomes an empty string and falls through to the logging
            // branch.
            val action = intent?.action ?: ""
            when (action) {
                this@TimeboxActivity.fullActionName("timer_tick") -> {
                    // A missing tick extra yields -1 and the tick is ignored. The raw value goes
                    // to setTimeLeft, but updateProgress receives it converted by millisToSeconds.
                    timeLeft = intent?.getLongExtra("timer_tick", -1) ?: -1
                    if (timeLeft != -1L) {
                        binding.contentTimerAnimationWidget.setTimeLeft(timeLeft)
                        // If the broadcast carries no total, the current initialTime is kept.
                        initialTime = intent?.getLongExtra("timer_total_time", initialTime) ?: -1
                        if (canUpdateDisplay) {
                            updateProgress(timeLeft.millisToSeconds(), initialTime)
                        }
                    }
                }

                this@TimeboxActivity.fullActionName("timer_finish") -> {
                    // When the timer finishes in the background, the status is saved as STOPPED,
                    // the back button fades out and the reveal collapses back to the picker
                    // layout.
                    timerState = TimerState.STOPPED.name
                    this@TimeboxActivity.saveTimerStatus(TimerState.STOPPED)
                    setStatusBarForState(timerState)
                    animateContentAlpha(true)
                    revealTimerOnStopAnimation()
                    binding.buttonResetTimer.hide()
                }

                else -> {
                    Log.d(logTag, "Something went wrong")
                }
            }
        }
    }

    /**
     * Both actions go through LocalBroadcastManager and are unregistered in onPause, so ticks are
     * only handled while the screen is in the foreground.
     */
    private fun registerTimerReceiver() {
        val filter = IntentFilter()
        filter.addAction(fullActionName("timer_tick"))
        filter.addAction(fullActionName("timer_finish"))
        LocalBroadcastManager.getInstance(this).registerReceiver(timerReceiver, filter)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_timebox)
        // The listener is attached in onResume, not here, so it is set again after every return to
        // the screen.
        timerManager = TimerManager.getInstance(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp)

        binding.buttonStartTimer.setOnClickListener { view -> handleStartClick(view) }
        binding.buttonResetTimer.setOnClickListener { view -> handleResetClick(view) }
        binding.contentTimerBackButton.setOnClickListener { view -> handleBackClick(view) }

    }

    override fun onTimerToggle() {
        toggleTimer()
    }

    /**
     * The receiver is dropped here and registered again in onResume. The widget animation is
     * stopped only when running, since a paused widget is not animating.
     */
    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver)
        if (timerState == TimerState.RUNNING.name) {
            binding.contentTimerAnimationWidget.stopAnimation()
        }
    }

    /**
     * Called by TimerManager. It clears the saved state to an empty TimerSaveState and returns the
     * UI to the picker layout without the reveal animation.
     */
    override fun onTimerStopped() {
        timerState = TimerState.STOPPED.name
        binding.contentTimerAnimationWidget.stopAnimation()
        showTimerLayout(false)
        saveTimerStatus(TimerState.STOPPED)
        saveTimerState(TimerSaveState())
        setStatusBarForState(timerState)
        binding.buttonStartTimer.updateForTimerState(timerState)
    }

    override fun onTimerResumed() {
    }

    override fun onTimerStarted() {
    }

    /**
     * Receiver first, so no tick is lost while the UI is restored. restoreSavedState fills
     * initialTime and timeLeft before restoreTimerState and later resumes use them.
     */
    override fun onResume() {
        super.onResume()
        registerTimerReceiver()
        restoreSavedState()
        restoreTimerState()
        timerManager?.setListener(this)
        // 900 is the fallback handed to AppPrefs. A stored -1 skips updating the pickers,
        // otherwise they are reset on every resume, even while a timer runs.
        val defaultTime = AppPrefs.getTimerDefaultTime(this, 900)
        if (defaultTime != -1) {
            setDefaultTime(defaultTime)
        }
    }

    override fun onReset() {
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_timebox_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.timebox_menu_info -> {
                showInfoDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onFinish() {
    }

    /**
     * Splits total seconds across the pickers, e.g. 3725 gives hour 1, minute 2, second 5. The
     * order is seconds, minutes, hours, so an exception leaves the later pickers unchanged and is
     * only logged.
     */
    private fun setDefaultTime(defaultTime: Int) {
        try {
            binding.timerNumberPickerSec.value = defaultTime % 60
            binding.timerNumberPickerMin.value = (defaultTime / 60) % 60
            binding.timerNumberPickerHour.value = defaultTime / 3600
        } catch (e: Exception) {
            Log.d(logTag, "Something went wrong updating the default time ${e.message}")
        }
    }

    private fun restoreTimerState() {
        timerState = loadTimerStateName()

        when {
            timerState == TimerState.RUNNING.name -> {
                // The saved status says RUNNING but the manager no longer runs, so everything is
                // reset to STOPPED. The return skips the final button update because stopTimer
                // already does it.
                if (timerManager?.getStateValue() != TimerState.RUNNING) {
                    resetTimer()
                    return
                }
                showTimerLayout(true)
                // With initTime -1 nothing is drawn, but canUpdateDisplay becomes true, so the
                // next tick from the receiver draws the progress.
                updateProgress(0, -1)
                binding.buttonResetTimer.show()
                // animateButtonForState reads the button width, which is only known after layout;
                // doOnLayout defers the slide until then.
                binding.buttonStartTimer.doOnLayout {
                    animateButtonForState(timerState)
                }
                setStatusBarForState(timerState)
            }

            timerState == TimerState.PAUSED.name ->  {
                // Without a saved state, only the final updateForTimerState below runs for PAUSED.
                val pausedTimerState = loadTimerState()
                // With no saved state, only the final updateForTimerState below runs for PAUSED.
                pausedTimerState?.let {
                    showTimerLayout(true)
                    binding.contentTimerAnimationWidget.setPaused(true)
                    // Stops tick broadcasts from redrawing while paused; the widget shows the
                    // saved continue label instead.
                    canUpdateDisplay = false
                    binding.contentTimerAnimationWidget.timerContinueLabel = it.timeLeftLabel
                    // Hands the saved total back to the manager so a later resume starts from the
                    // same total.
                    timerManager?.adjustTime(it.initialDuration)
                    initialTime = it.initialDuration
                    updateProgress(it.timeLeft, initialTime)
                    setStatusBarForState(timerState)
                    binding.buttonStartTimer.doOnLayout {
                        animateButtonForState(timerState)
                    }
                }
            }

            timerState == TimerState.STOPPED.name -> {
                showTimerLayout(false)
                // Returns the widget progress to its finished look and hides reset, matching a
                // timer that has nothing to reset.
                binding.contentTimerAnimationWidget.finishProgress()
                binding.buttonResetTimer.hide()
                setStatusBarForState(timerState)
            }
        }

        binding.buttonStartTimer.updateForTimerState(timerState)
    }

    /**
     * Reads the saved state into fields. An initialDuration of 0 or -1, a timeLeft of -1 and an
     * empty label are all skipped, keeping the current field values.
     */
    private fun restoreSavedState() {
        loadTimerState()?.let { timerSaveState ->
            if (timerSaveState.initialDuration != 0L && timerSaveState.initialDuration != -1L) {
                initialTime = timerSaveState.initialDuration
            }
            if (timerSaveState.timeLeft != -1L) {
                timeLeft = timerSaveState.timeLeft
            }
            if (timerSaveState.timeLeftLabel.isNotEmpty()) {
                timeLeftLabel = timerSaveState.timeLeftLabel
            }
        }
    }

    private fun handleStartClick(view: View) {
        // Clears the widget's paused flag before toggling, unlike onTimerToggle, which toggles
        // directly.
        binding.contentTimerAnimationWidget.setPaused(false)
        toggleTimer()
    }

    private fun handleResetClick(view: View) {
        // Does nothing when already STOPPED. Otherwise it stops the manager, hides the back button
        // and plays the shrinking reveal.
        if (timerState == TimerState.RUNNING.name || timerState == TimerState.PAUSED.name) {
            stopTimer()
            animateContentAlpha(true)
            binding.buttonStartTimer.updateForTimerState(timerState)
            revealTimerOnStopAnimation()
        }
    }

    private fun handleBackClick(view: View) {
        onBackPressed()
    }

    /**
     * isStopped true fades the back button to transparent in 50 ms; false fades it back to opaque
     * after the start reveal ends.
     */
    private fun animateContentAlpha(isStopped: Boolean) {
        val alphaAnimator = if (isStopped) {
            val animator = ObjectAnimator.ofFloat(binding.contentTimerBackButton, View.ALPHA, 0f)
            animator.duration = 50
            animator
        } else {
            val animator = ObjectAnimator.ofFloat(binding.contentTimerBackButton, View.ALPHA, 1.0f)
            animator.duration = 50
            animator
        }
        val animatorSet = AnimatorSet()
        animatorSet.play(alphaAnimator)
        animatorSet.start()
    }

    /**
     * True shows the countdown widget and hides the picker area and toolbar; false restores the
     * picker area, label and toolbar and makes the widget invisible.
     */
    private fun showTimerLayout(isRunningOrPaused: Boolean) {
        if (isRunningOrPaused) {
            makeGone(binding.contentTimeSelection)
            binding.contentTimerLabel.makeInvisible()
            makeVisible(binding.contentTimerAnimationWidget)
            hide(binding.toolbar)
        } else {
            makeVisible(binding.contentTimeSelection)
            reveal(binding.contentTimerLabel)
            binding.contentTimerAnimationWidget.makeInvisible()
            show(binding.toolbar)
        }
    }

    /**
     * Three-way toggle: STOPPED starts a new timer, RUNNING pauses it and PAUSED resumes it. Only
     * the STOPPED branch reads the pickers.
     */
    private fun toggleTimer() {
        val isStopped = timerState == TimerState.STOPPED.name
        if (isStopped) {
            selectedDuration = readDurationSeconds()
            // Durations of 3 seconds or less are refused with a toast, e.g. 0:00:03 gives 3 and is
            // refused, while 0:00:04 starts.
            if (selectedDuration > 3) {
                startTimer()
                showTimerLayout(true)
                binding.buttonStartTimer.updateForTimerState(timerState)
                revealTimerOnStart()
                setStatusBarForState(timerState)
            } else {
                val message = getString(R.string.toast_label_timer_duration_short)
                showToast(message, Toast.LENGTH_LONG)
            }
            return
        }

        when (timerState) {
            TimerState.RUNNING.name -> {
                timerState = TimerState.PAUSED.name
                val remainingTime = timerManager?.pause()
                // The label is read before showPaused so it can be saved. The remaining time from
                // pause() is stored in seconds, so the resume branch can reload it through
                // restoreSavedState.
                val timerContinueLabel = binding.contentTimerAnimationWidget.timerContinueLabel
                val initialDurationInSec = timerManager?.getTotalTime()
                binding.contentTimerAnimationWidget.showPaused(timerContinueLabel)
                showTimerLayout(true)
                binding.buttonStartTimer.updateForTimerState(timerState)
                setStatusBarForState(timerState)
                saveTimerLastTime(timerContinueLabel)
                // The pause() result goes through millisToSeconds before being stored as timeLeft.
                // getTotalTime() is stored as initialDuration as is.
                saveTimerState(remainingTime?.millisToSeconds(), initialDurationInSec)
            }

            TimerState.PAUSED.name -> {
                timerState = TimerState.RUNNING.name
                // Reloads the values saved at pause time. Progress is timeLeft as a percent of
                // initialTime, e.g. 300 of 900 gives 33.3.
                restoreSavedState()
                canUpdateDisplay = false
                val progress = (timeLeft * 100.0f) / initialTime
                binding.contentTimerAnimationWidget.showRunningProgress(progress, timeLeft)
                // Restarts the manager with the saved total and remaining time, which keeps the
                // progress arc relative to the original duration.
                timerManager?.start(initialTime, timeLeft)
                binding.buttonResetTimer.show()
                // Clears the saved pause label, since it only applies while paused.
                saveTimerLastTime("")
                showTimerLayout(true)
                binding.buttonStartTimer.updateForTimerState(timerState)
                animateButtonForState(timerState)
                setStatusBarForState(timerState)
            }
        }
    }

    /**
     * RUNNING and PAUSED both use the card green, STOPPED uses the accent color, and any other
     * string leaves the status bar unchanged.
     */
    private fun setStatusBarForState(timerState: String) {
        if (timerState == TimerState.RUNNING.name) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.card_color_green)
        } else if (timerState == TimerState.PAUSED.name) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.card_color_green)
        } else if (timerState == TimerState.STOPPED.name) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorAccent)
        }
    }

    /**
     * Slides the start button by half the screen width minus its own width, e.g. 1080 px screen
     * and 200 px button gives 340 px. RUNNING animates in 250 ms at scale 1, PAUSED jumps there
     * instantly, and STOPPED slides back to 0 at scale 1.3.
     */
    private fun animateButtonForState(timerState: String) {
        if (timerState == TimerState.RUNNING.name) {
            val metrics = resources.displayMetrics
            val moveCenter = metrics.widthPixels / 2 - binding.buttonStartTimer.width

            val widthAnimator = ObjectAnimator.ofFloat(binding.buttonStartTimer, View.TRANSLATION_X, moveCenter.toFloat())
            widthAnimator.duration = 250
            val scaleXAnimator = ObjectAnimator.ofFloat(binding.buttonStartTimer, View.SCALE_X, 1f)
            scaleXAnimator.duration = 150
            val scaleYAnimator = ObjectAnimator.ofFloat(binding.buttonStartTimer, View.SCALE_Y, 1f)
            scaleYAnimator.duration = 150

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(widthAnimator, scaleXAnimator, scaleYAnimator)
            animatorSet.start()
        } else if (timerState == TimerState.PAUSED.name) {
            val metrics = resources.displayMetrics
            val moveCenter = metrics.widthPixels / 2 - binding.buttonStartTimer.width
            val widthAnimator = ObjectAnimator.ofFloat(binding.buttonStartTimer, View.TRANSLATION_X, moveCenter.toFloat())
            widthAnimator.duration = 0

            val animatorSet = AnimatorSet()
            animatorSet.play(widthAnimator)
            animatorSet.start()
        } else if (timerState == TimerState.STOPPED.name) {
            val widthAnimator = ObjectAnimator.ofFloat(binding.buttonStartTimer, View.TRANSLATION_X, 0f)
            widthAnimator.duration = 250
            val scaleXAnimator = ObjectAnimator.ofFloat(binding.buttonStartTimer, View.SCALE_X, 1.3f)
            scaleXAnimator.duration = 150
            val scaleYAnimator = ObjectAnimator.ofFloat(binding.buttonStartTimer, View.SCALE_Y, 1.3f)
            scaleYAnimator.duration = 150

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(widthAnimator, scaleXAnimator, scaleYAnimator)
            animatorSet.start()
        }
    }

    private fun readDurationSeconds(): Long {
        // Adding 0L makes the sum a Long before the other terms are added, e.g. 1 h, 2 min, 5 s
        // gives 3725 seconds.
        var duration = (binding.timerNumberPickerHour.value * 60 * 60) + 0L
        duration += binding.timerNumberPickerMin.value * 60
        duration += binding.timerNumberPickerSec.value
        return duration
    }

    /**
     * Grows a circle from the widget's bottom center, half a button height above the edge. Its
     * radius is the widget diagonal, so it covers the whole widget. The toolbar, button, status
     * bar and back button are updated only when it ends.
     */
    private fun revealTimerOnStart() {
        val startX = binding.contentTimerAnimationWidget.width / 2
        val startY = binding.contentTimerAnimationWidget.height - binding.buttonStartTimer.height / 2

        val finalRadius = Math.hypot(binding.contentTimerAnimationWidget.width.toDouble(), binding.contentTimerAnimationWidget.height.toDouble()).toFloat()
        val anim = ViewAnimationUtils.createCircularReveal(binding.contentTimerAnimationWidget, startX, startY, 0f, finalRadius)
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                hide(binding.toolbar)
                animateButtonForState(timerState)
                setStatusBarForState(timerState)
                animateContentAlpha(false)
            }
        })
        anim.start()
    }

    /**
     * Shrinks a circle centered on the start button to zero. The radius is the distance from the
     * widget origin to that center, and x is a Float, hence toInt for the call. The picker layout
     * returns only after the animation ends.
     */
    private fun revealTimerOnStopAnimation() {
        val startX = binding.buttonStartTimer.x + binding.buttonStartTimer.width / 2
        val startY = binding.contentTimerAnimationWidget.height - binding.buttonStartTimer.height / 2
        val finalRadius = Math.hypot(startX.toDouble(), startY.toDouble()).toFloat()
        val anim = ViewAnimationUtils.createCircularReveal(binding.contentTimerAnimationWidget, startX.toInt(), startY, finalRadius, 0f)
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                showTimerLayout(false)
                animateButtonForState(timerState)
                binding.buttonStartTimer.updateForTimerState(timerState)
                show(binding.toolbar)
                setStatusBarForState(timerState)
            }
        })
        anim.start()
    }

    /**
     * RUNNING is set before updateForTimerState, which reads it. canUpdateDisplay is cleared because
     * the widget's own countdown draws the progress.
     */
    private fun startTimer() {
        timerState = TimerState.RUNNING.name
        timerManager?.setContentIntent(this, intent)
        canUpdateDisplay = false
        // The widget and the manager both start from the same selectedDuration in seconds.
        binding.contentTimerAnimationWidget.startCountdown(selectedDuration)
        timerManager?.resumeFrom(selectedDuration)
        binding.buttonResetTimer.show()
        binding.buttonStartTimer.updateForTimerState(timerState)
    }

    /**
     * Sets STOPPED first so the updateForTimerState call below shows the stopped button. Then
     * finish() and stop() are called on the manager around the widget reset, and the pause label
     * is cleared.
     */
    private fun stopTimer() {
        timerState = TimerState.STOPPED.name
        timerManager?.setContentIntent(this, intent)
        timerManager?.finish()
        binding.contentTimerAnimationWidget.resetTimer()
        timerManager?.stop()
        binding.buttonResetTimer.hide()
        binding.buttonStartTimer.updateForTimerState(timerState)
        saveTimerLastTime("")
    }

    /**
     * Saves -1 for both values, which restoreSavedState treats as unknown and skips. Then
     * stopTimer clears the manager and widget, and the picker layout returns without animation.
     */
    private fun resetTimer() {
        timerState = TimerState.STOPPED.name
        saveTimerStatus(TimerState.STOPPED)
        saveTimerState(-1, -1)
        stopTimer()
        showTimerLayout(false)
    }

    /**
     * Null arguments are stored as -1. The label always comes from the widget's current continue
     * label.
     */
    private fun saveTimerState(timeLeftInSec: Long?, initialDurationInSec: Long?) {
        val state = TimerSaveState()
        state.timeLeft = timeLeftInSec ?: -1
        state.timeLeftLabel = binding.contentTimerAnimationWidget.timerContinueLabel
        state.initialDuration = initialDurationInSec ?: -1
        saveTimerState(state)
    }

    /**
     * Draws progress only when both values are known and the timer is RUNNING, e.g. 450 of 900
     * gives 50. Drawing sets canUpdateDisplay false; every other case sets it true.
     */
    private fun updateProgress(timeLeftInSeconds: Long, initTime: Long) {
        var updateDisplay = true
        if (timeLeftInSeconds != -1L) {
            // Progress is only drawn while the timer is running
            if (initTime != -1L && timerState == TimerState.RUNNING.name) {
                val progress = (timeLeftInSeconds * 100.0f) / initTime
                binding.contentTimerAnimationWidget.showRunningProgress(progress, timeLeftInSeconds)
                updateDisplay = false
            }
        }
        canUpdateDisplay = updateDisplay
    }

    /**
     * A cancelable dialog with a custom layout; it keeps no state and nothing else depends on it.
     */
    private fun showInfoDialog() {
        val infoDialog = AlertDialog.Builder(this)
            .setCancelable(true)
            .setTitle(R.string.timebox_info_dialog_title)
            .setView(R.layout.timebox_dialog_info_view)
            .create()

        infoDialog.show()
    }
}
