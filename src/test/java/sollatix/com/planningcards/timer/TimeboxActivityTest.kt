/*
 * Robolectric tests of the timebox screen against a real TimerService. Before each test, the
 * singletons are cleared and bindService is wired to that service. open() reaches TimeboxActivity
 * through the drawer. start() sets the pickers and presses start. The countdown ticks on its own
 * thread, so waitFor sleeps while draining the main looper until a condition holds. Checks read
 * view visibility, the stored timer state, the first posted notification and the shadow vibrator.
 */
package sollatix.com.planningcards.timer

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.preference.PreferenceManager
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import sollatix.com.planningcards.R
import sollatix.com.planningcards.content.MainActivity
import sollatix.com.planningcards.timer.callbacks.TimerEventListener
import sollatix.com.planningcards.timer.callbacks.TimerTickListener
import sollatix.com.planningcards.timer.notification.TimerManager
import sollatix.com.planningcards.timer.service.TimerConnection
import sollatix.com.planningcards.timer.service.TimerService
import sollatix.com.planningcards.timer.widget.MaterialNumberPicker
import sollatix.com.planningcards.util.loadTimerState
import sollatix.com.planningcards.util.loadTimerStateName
import java.time.Duration

/** The countdown runs on its own thread in real time: these timers are a few seconds long. */
@RunWith(RobolectricTestRunner::class)
class TimeboxActivityTest {
    /**
     * The application whose shadow records bindings, notifications and broadcasts for each test.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: TimerService
    /**
     * Assigned only by open(), so it is usable just after that call.
     */
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun bindTimerService() {
        // The singletons outlive a test; a new app starts without them.
        for ((cls, field) in listOf(TimerManager::class.java to "instance", TimerConnection::class.java to "instance",
                TimerConnection::class.java to "boundTimer")) {
            // Writes null into each static field through reflection. getDeclaredField throws if a
            // field name no longer exists, and set(null, …) works only on static fields.
            cls.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // setupService creates the service and runs its onCreate.
        service = Robolectric.setupService(TimerService::class.java)
        // Makes every bindService to TimerService hand back this service's binder, so the screens
        // and the test drive one instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TimerService::class.java), service.onBind(Intent()))
    }

    /**
     * Stops the countdown thread even when a test fails, including the hour-long one started
     * directly on the service.
     */
    @After
    fun stopCountdown() = service.cancelCountDown()

    /** From the launcher, the drawer's timebox item opens the screen. */
    private fun open(): ActivityController<TimeboxActivity> {
        // Kept in the field so mainToolbarShowsTheRunningTime can resume it later.
        main = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        main.get().findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_timebox, 0)
        val intent = shadowOf(main.get()).nextStartedActivity
        // Pausing main puts it behind the timebox screen, as a real launch would.
        main.pause()
        return Robolectric.buildActivity(TimeboxActivity::class.java, intent).setup()
    }

    /**
     * Sets 0 minutes and the given seconds, then presses start. The tests use 4 or 6 seconds for
     * this.
     */
    private fun start(seconds: Int) = open().get().apply {
        findViewById<MaterialNumberPicker>(R.id.timer_number_picker_min).value = 0
        findViewById<MaterialNumberPicker>(R.id.timer_number_picker_sec).value = seconds
        click(R.id.buttonStartTimer)
    }

    private fun TimeboxActivity.click(id: Int) = findViewById<View>(id).performClick()
    private fun TimeboxActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun TimeboxActivity.timeShown() = findViewById<TextView>(R.id.timerProgressview).text.toString()

    /** Waits for the countdown's thread, running what it posts to the main thread. */
    private fun waitFor(what: () -> Boolean) {
        // An 8-second limit. A 4-second timer needs about 4 s to reach STOPPED, so this leaves
        // slack.
        val end = System.currentTimeMillis() + 8000
        while (!what()) {
            // check throws IllegalStateException("timed out") and fails the test.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Sleeping lets the countdown thread run, and idling the main looper then runs the
            // ticks it posted.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Lets the screen's animations end. */
    private fun animate() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Only the first posted notification is read; null means none is shown.
     */
    private fun notification(): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.firstOrNull()

    private fun Notification.text() = extras.getString(Notification.EXTRA_TEXT)

    private fun vibrator() = shadowOf(app.getSystemService(Vibrator::class.java))

    @Test
    fun startTicksThenFinishesWithVibrationAndRingtone() {
        // Turns on vibration with pattern 1 and a ringtone before the screen opens; at the end the
        // test expects pattern 1 to vibrate as 0, 200, 100, 200 ms.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("sollatix.com.library.timerlibrary.vibrate.state", true)
            .putInt("sollatix.com.library.timerlibrary.vibrate.pattern", 1)
            .putBoolean("sollatix.com.library.timerlibrary.ringtone.state", true)
            .putString("sollatix.com.library.timerlibrary.ringtone.selection", "content://settings/system/ringtone")
            .apply()
        val activity = open().get()
        // The default time (900 s when none is stored) on the pickers.
        assertEquals(15, activity.findViewById<MaterialNumberPicker>(R.id.timer_number_picker_min).value)
        // 0 minutes and 4 seconds gives a 4-second timer.
        activity.findViewById<MaterialNumberPicker>(R.id.timer_number_picker_min).value = 0
        activity.findViewById<MaterialNumberPicker>(R.id.timer_number_picker_sec).value = 4
        activity.click(R.id.buttonStartTimer)
        assertEquals(false, activity.shown(R.id.content_time_selection))
        assertEquals(true, activity.shown(R.id.content_timer_animation_widget))

        // "00:02" means two seconds are left; while the timer runs, the notification has one
        // action.
        waitFor { activity.timeShown() == "00:02" }
        assertEquals("Cancel", notification()!!.actions.single().title)

        waitFor { app.loadTimerStateName() == "STOPPED" }
        // The selection view comes back only after the animation, which idling one second lets
        // finish.
        animate()
        assertEquals(true, activity.shown(R.id.content_time_selection))
        assertEquals("Timebox finished", notification()!!.text())
        assertEquals("Restart", notification()!!.actions.single().title)
        assertEquals(listOf(0L, 200L, 100L, 200L), vibrator().pattern.toList())
    }

    @Test
    fun pauseKeepsTimeLeftAndResumeContinuesFromIt() {
        val activity = start(6)
        waitFor { activity.timeShown() == "00:04" }
        // The start button also pauses a running timer.
        activity.click(R.id.buttonStartTimer)
        assertEquals("00:04", activity.findViewById<TextView>(R.id.timerContinueTimeLabel).text.toString())
        assertEquals(true, activity.shown(R.id.timerContinueTimeLabel))
        // timeLeft is in seconds: 4 at the pause.
        assertEquals(4L, app.loadTimerState()!!.timeLeft)
        assertEquals("PAUSED", app.loadTimerStateName())
        assertNull(notification())

        // 1.2 s is longer than one tick, so a notification posted while paused would show up here.
        Thread.sleep(1200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(notification())

        activity.click(R.id.buttonStartTimer)
        // Resuming posts the notification again with the kept 00:04.
        assertEquals("Timebox running: 00:04", notification()!!.text())
        waitFor { activity.timeShown() == "00:03" }
        assertEquals("RUNNING", app.loadTimerStateName())
    }

    @Test
    fun resetReturnsToTheSelection() {
        val activity = start(4)
        // Reset is pressed while the 4-second timer runs.
        activity.click(R.id.buttonResetTimer)
        animate()
        assertEquals(true, activity.shown(R.id.content_time_selection))
        assertEquals(true, activity.shown(R.id.toolbar))
        assertEquals("STOPPED", app.loadTimerStateName())
        // Waits past one tick to see that no notification is posted after the reset.
        Thread.sleep(1200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(notification())
    }

    @Test
    fun listenerHearsEachEventOnce() {
        val events = mutableListOf<String>()
        // A fresh instance, because @Before cleared the singleton.
        val manager = TimerManager.getInstance(app)
        manager.setListener(object : TimerEventListener {
            override fun onTimerToggle() { events += "toggle" }
            override fun onTimerStopped() { events += "stopped" }
            override fun onTimerResumed() { events += "resumed" }
            override fun onTimerStarted() { events += "started" }
            override fun onReset() { events += "reset" }
            override fun onFinish() { events += "finish" }
        })
        // Runs posted work before the timer starts, so it cannot mix into the events.
        shadowOf(Looper.getMainLooper()).idle()
        // Drives the manager directly with 1, with no activity opened.
        manager.resumeFrom(1)
        waitFor { app.loadTimerStateName() == "STOPPED" }
        manager.reset()
        manager.finish()
        // Each kind appears at most once and toggle and resumed never, so an event fired twice
        // changes the list.
        assertEquals(listOf("started", "finish", "stopped", "reset"), events)
    }

    @Test
    fun pickerTextColorReachesItsText() {
        val picker = open().get().findViewById<MaterialNumberPicker>(R.id.timer_number_picker_min)
        picker.pickerTextColor = Color.RED
        // The picker's first EditText child must take the colour.
        assertEquals(Color.RED, picker.children.filterIsInstance<EditText>().first().currentTextColor)
    }

    @Test
    fun threeSecondsAreRefused() {
        // 3 seconds is refused, which is why the other tests use at least 4.
        val activity = start(3)
        assertEquals(app.getString(R.string.toast_label_timer_duration_short), ShadowToast.getTextOfLatestToast())
        assertEquals(true, activity.shown(R.id.content_time_selection))
        assertNull(notification())
    }

    @Test
    fun notificationRestartsTheLastDurationAndCancels() {
        val activity = start(4)
        waitFor { app.loadTimerStateName() == "STOPPED" }
        assertEquals(false, vibrator().isVibrating)

        // After the finish, the notification's single action restarts the timer; "00:03" shows it
        // restarted with the last duration of 4 s.
        notification()!!.actions.single().actionIntent.send()
        waitFor { notification()?.text() == "Timebox running: 00:03" }

        // While the timer runs, the same single action cancels it, and the notification goes away.
        notification()!!.actions.single().actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(notification())
        assertEquals("STOPPED", app.loadTimerStateName())
        animate()
        assertEquals(true, activity.shown(R.id.content_time_selection))
    }

    @Test
    fun mainToolbarShowsTheRunningTime() {
        val timebox = open()
        timebox.get().findViewById<MaterialNumberPicker>(R.id.timer_number_picker_min).value = 0
        timebox.get().findViewById<MaterialNumberPicker>(R.id.timer_number_picker_sec).value = 4
        timebox.get().click(R.id.buttonStartTimer)
        // The timebox screen is paused and main resumed, as when going back.
        timebox.pause()
        main.resume()
        val toolbarTime = main.get().findViewById<TextView>(R.id.toolbar_timer_view)
        // The toolbar shows the running time and empties once the timer finishes.
        waitFor { toolbarTime.text.toString() == "00:02" }
        waitFor { toolbarTime.text.isEmpty() }
    }

    @Test
    fun notificationShowsHoursFromAnHourLeft() {
        var ticks = 0
        // Called on the service directly, so no activity is involved; the @After cancels this
        // hour-long run.
        service.startTimer(3600, 3600, 1000, object : TimerTickListener {
            override fun onFinish() {}
            override fun onTick(totalDuration: Long, timeLeft: Long) { ticks++ }
        })
        // The first tick must have happened before the notification text is read.
        waitFor { ticks > 0 }
        assertEquals("Timebox running: 01:00:00", notification()!!.text())
    }
}
