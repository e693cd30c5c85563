package sollatix.com.planningcards

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import sollatix.com.planningcards.content.MainActivity
import sollatix.com.planningcards.dbutils.AppDatabase
import java.time.Duration
import kotlin.concurrent.thread

/** Shared steps of the screen tests: the app's start, the drawer, Room's threads, a finger. */
val app get() = RuntimeEnvironment.getApplication()
val database get() = AppDatabase.getDatabase(app)

/** Runs [block] off the main thread, where Room allows queries, and waits for it. */
fun io(block: () -> Unit) = thread { block() }.join()

/** Empties the database that outlives each test in its singleton. */
fun emptyDatabase() = io { database.clearAllTables() }

/** Room and the view models work on their own threads: drives the main looper until [done]. */
fun awaitThat(done: () -> Boolean) {
    repeat(300) { ShadowLooper.idleMainLooper(); if (done()) return; Thread.sleep(10) }
    assertTrue("timed out", done())
}

/** Starts the app as Android does: the manifest's launcher intent. */
fun launchMain(): MainActivity {
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

/** Taps a drawer item of the main screen. */
fun MainActivity.choose(itemId: Int) =
    findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(itemId, 0)

/** Builds the activity that [from] started last. */
fun <T : Activity> next(from: Activity, type: Class<T>): T =
    Robolectric.buildActivity(type, shadowOf(from).nextStartedActivity).setup().get()

fun RecyclerView.row(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView

fun View.findFirst(match: (View) -> Boolean): View? = when {
    match(this) -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findFirst(match) }
    else -> null
}

/** A finger on [list]: down at [x0],[y0] (list coordinates), ten moves to [x1],[y1], up. */
fun RecyclerView.drag(x0: Float, y0: Float, x1: Float, y1: Float) {
    val t = SystemClock.uptimeMillis()
    dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
    for (step in 1..10) {
        dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE,
            x0 + (x1 - x0) * step / 10, y0 + (y1 - y0) * step / 10, 0))
        ShadowLooper.idleMainLooper()
    }
    dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0))
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** Where [view] lies in this list's coordinates. */
fun RecyclerView.offsetOf(view: View): IntArray {
    val a = IntArray(2).also { view.getLocationInWindow(it) }
    val b = IntArray(2).also { getLocationInWindow(it) }
    return intArrayOf(a[0] - b[0], a[1] - b[1])
}
