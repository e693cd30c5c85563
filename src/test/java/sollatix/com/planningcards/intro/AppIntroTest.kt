/*
 * Checks the first-run intro. With no intro recorded in AppPrefs, MainActivity starts
 * AppIntroActivity, whose pager holds four slides. Finishing through done or through skip ends the
 * activity and stores 1 as the intro value. After that, a new MainActivity starts nothing.
 */
package sollatix.com.planningcards.intro

import android.view.View
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sollatix.com.planningcards.R
import sollatix.com.planningcards.content.MainActivity
import sollatix.com.planningcards.util.AppPrefs

@RunWith(RobolectricTestRunner::class)
class AppIntroTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun start() = Robolectric.buildActivity(
        MainActivity::class.java, context.packageManager.getLaunchIntentForPackage(context.packageName)
    ).setup().get()

    /** The first start opens the intro. */
    private fun intro(): AppIntroActivity {
        // Fails at once if the launcher started anything other than the intro.
        val intent = shadowOf(start()).nextStartedActivity
        assertEquals(AppIntroActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AppIntroActivity::class.java, intent).setup().get()
    }

    @Test
    fun fourSlidesThenDoneRecordsTheIntroAndTheNextStartShowsTheDecks() {
        val intro = intro()
        val pager = intro.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(4, pager.adapter!!.count)
        // Three taps move the pager from slide 0 to the last slide, index 3.
        repeat(3) { intro.findViewById<View>(R.id.next).performClick() }
        assertEquals(3, pager.currentItem)
        val done = intro.findViewById<Button>(R.id.done)
        assertEquals(View.VISIBLE, done.visibility)
        // On the last slide done takes the place of next, which stays in the layout but invisible.
        assertEquals(View.INVISIBLE, intro.findViewById<View>(R.id.next).visibility)
        assertEquals(intro.getString(R.string.btn_label_introduction_finish), done.text.toString())
        done.performClick()
        assertTrue(intro.isFinishing)
        assertEquals(1, AppPrefs.getAppIntro(context, 0))
        // A null next activity means the launcher no longer opens the intro.
        assertNull(shadowOf(start()).nextStartedActivity)
    }

    @Test
    fun skipAlsoRecordsTheIntro() {
        val intro = intro()
        intro.findViewById<View>(R.id.skip).performClick()
        assertTrue(intro.isFinishing)
        // 0 is the default read back when nothing has been stored.
        assertEquals(1, AppPrefs.getAppIntro(context, 0))
    }
}
