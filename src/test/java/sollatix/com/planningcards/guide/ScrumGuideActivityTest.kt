/*
 * Runs the guide screen end to end against a local HTTP server that serves the stub guide files,
 * with WorkManager's download worker doing the fetch. Each test starts from the launcher and opens
 * the guide through the drawer. It then polls the chapter list until the downloaded rows appear,
 * because the download finishes on other threads. Chapters are opened from the list and walked
 * with their next and previous buttons. Other tests stop the server, switch the guide language or
 * take the network away to check the error, retry and offline paths. setUp must run before any
 * activity is built, so WorkManager and the server URL are in place.
 */
package sollatix.com.planningcards.guide

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.navigation.NavigationView
import com.sun.net.httpserver.HttpServer
import guideserver.GuideServer
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import sollatix.com.planningcards.R
import sollatix.com.planningcards.content.MainActivity
import sollatix.com.planningcards.guide.details.ChapterDetailActivity
import sollatix.com.planningcards.guide.provider.ScrumGuideDownloadWorker
import sollatix.com.planningcards.util.AppPrefs
import java.nio.file.Paths
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScrumGuideActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        // WorkManager as the app's startup provider sets it up; it and its network tracker are
        // singletons that outlive a test.
        Trackers::class.java.getMethod("setInstance", Trackers::class.java).invoke(null, null)
        val config = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        // A validated network, as WorkManager's CONNECTED constraint asks for.
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
        // Port 0 lets the system pick a free port, and the URL preference then points at it; the
        // failure test restarts the server on the same port.
        server = GuideServer.start(0, Paths.get("stubs/guideserver"))
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(context.getString(R.string.pref_key_guide_server_url), "http://127.0.0.1:${server.address.port}/guide/")
            .apply()
    }

    @After
    fun tearDown() = server.stop(0)

    /** From the launcher, the drawer's guide item. */
    private fun openGuide() = guideController().get()

    private fun guideController(): ActivityController<ScrumGuideActivity> {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_guide, 0)
        // The drawer action only records the intent; the guide is built from it, and the
        // controller is returned so a test can run further lifecycle steps.
        return Robolectric.buildActivity(ScrumGuideActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to 10 seconds. Each round it sleeps so background threads can progress,
        // then advances the main looper by 20 ms so posted and delayed work runs. An unmet
        // condition fails with "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /**
     * Collects the text of every TextView in a view tree, depth first.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The rows of the chapter list as its adapter binds them, once the list shows. */
    private fun ScrumGuideActivity.listTexts(): List<String> {
        val list = findViewById<ExpandableListView>(R.id.chapter_list)
        val adapter = list.expandableListAdapter
        // Before the list is shown there is nothing to read, so a poll on it keeps waiting.
        if (list.visibility != View.VISIBLE) return emptyList()
        // Each group's row is followed by its child rows; group views are asked for in the
        // expanded state.
        return (0 until adapter.groupCount).flatMap { g ->
            texts(adapter.getGroupView(g, true, null, list)) + (0 until adapter.getChildrenCount(g))
                .flatMap { texts(adapter.getChildView(g, it, false, null, list)) }
        }
    }

    @Test
    fun openingTheGuideDownloadsAndListsCategoriesAndChapters() {
        val guide = openGuide()
        // The last chapter's title marks a finished download.
        waitFor { "The sprint" in guide.listTexts() }
        // Group rows give a title and a subtitle; child rows give a number and a title.
        assertEquals(
            listOf("Getting started", "What the framework is for", "1", "Purpose", "2", "Pillars",
                "The team", "Who does the work", "1", "Team size", "2", "Product owner",
                "Events", "When the team meets", "1", "The sprint"),
            guide.listTexts()
        )
        // Each group's number badges keep a tint of their own.
        val list = guide.findViewById<ExpandableListView>(R.id.chapter_list)
        val badges = (0..1).map { list.expandableListAdapter.getChildView(it, 0, false, null, list)
            .findViewById<View>(R.id.scrum_guide_chapter_number).background }
        // Different constant states mean the two badge backgrounds are not shared, so tinting one
        // does not change the other.
        assertNotSame(badges[0].constantState, badges[1].constantState)
    }

    private fun ScrumGuideActivity.openChapter(group: Int, child: Int): ChapterDetailActivity {
        val list = findViewById<ExpandableListView>(R.id.chapter_list)
        // The packed group and child position is turned into the flat list position that
        // performItemClick takes.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0)
        return next(this)
    }

    private fun next(from: Activity): ChapterDetailActivity {
        val detail = Robolectric.buildActivity(ChapterDetailActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // The text first, then the buttons for it.
        waitFor { detail.findViewById<TextView>(R.id.chapter_detail).text.isNotEmpty() && detail.coroutineContext[Job]!!.children.none() }
        return detail
    }

    private fun ChapterDetailActivity.title() = findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).title.toString()
    private fun ChapterDetailActivity.button(id: Int) = findViewById<Button>(id)

    @Test
    fun chapterOpensWithItsTextAndNextAndPreviousMove() {
        val guide = openGuide()
        waitFor { "The sprint" in guide.listTexts() }
        // Group 0, child 1 is Pillars, the second chapter of the first group.
        var detail = guide.openChapter(0, 1)
        assertEquals("Pillars", detail.title())
        assertEquals("Transparency + inspection + adaptation = 100% of the idea. Say \"done\" only when it is done.",
            detail.findViewById<TextView>(R.id.chapter_detail).text.toString())
        // Next crosses group borders, from the last chapter of one group to the first chapter of
        // the next.
        val walk = listOf("Team size", "Product owner", "The sprint")
        for (title in walk) {
            assertEquals(View.VISIBLE, detail.button(R.id.chapter_detail_next_btn).visibility)
            detail.button(R.id.chapter_detail_next_btn).performClick()
            detail = next(detail)
            assertEquals(title, detail.title())
        }
        // The last chapter has no next.
        assertEquals(View.GONE, detail.button(R.id.chapter_detail_next_btn).visibility)
        // Back from the sprint: the walk reversed without its last stop, then the first group's
        // two chapters, ending at the first chapter, which has no previous.
        for (title in walk.reversed().drop(1) + listOf("Pillars", "Purpose")) {
            detail.button(R.id.chapter_detail_before_btn).performClick()
            detail = next(detail)
            assertEquals(title, detail.title())
        }
        assertEquals(View.GONE, detail.button(R.id.chapter_detail_before_btn).visibility)
    }

    private fun ScrumGuideActivity.loadingText() = findViewById<TextView>(R.id.chapter_list_loading_text).text.toString()

    @Test
    fun failedDownloadShowsErrorAndRetryLoadsTheGuideOnceTheServerIsBack() {
        val port = server.address.port
        // Stopped before the guide opens, so the first download fails.
        server.stop(0)
        val guide = openGuide()
        val retry = guide.findViewById<Button>(R.id.chapter_list_retry_btn)
        waitFor { retry.visibility == View.VISIBLE }
        assertEquals(guide.getString(R.string.scrum_guide_loading_error), guide.loadingText())
        // Restarting on the same port keeps the stored URL valid for the retry.
        server = GuideServer.start(port, Paths.get("stubs/guideserver"))
        retry.performClick()
        waitFor { "The sprint" in guide.listTexts() }
    }

    @Test
    fun changedLanguageDownloadsThatLanguageOnTheNextVisit() {
        val guide = openGuide()
        waitFor { "The sprint" in guide.listTexts() }
        // As the settings screen stores a language choice.
        AppPrefs.setGuideLang(context, 0)
        AppPrefs.setGuideLangChanged(context, true)
        val again = openGuide()
        // Der Sprint and Einstieg are titles from the German stub files.
        waitFor { "Der Sprint" in again.listTexts() }
        assertTrue("Einstieg" in again.listTexts())
    }

    @Test
    fun offlineWithFilesMissingShowsBannerAndDisablesRetry() {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        // No active network info, so the screen treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        // Shown, then left for another screen and come back to.
        val guide = guideController().pause().stop().restart().start().resume().get()
        val banner = guide.findViewById<TextView>(R.id.chapter_list_network_banner)
        val retry = guide.findViewById<Button>(R.id.chapter_list_retry_btn)
        // The screen reacts to the connectivity broadcast once the looper runs its receiver.
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, banner.visibility)
        assertFalse(retry.isEnabled)
        assertEquals(guide.getString(R.string.scrum_guide_loading_no_internet), guide.loadingText())
        // Both resumes asked for the guide; one download waits for the network.
        val downloads = WorkManager.getInstance(context).getWorkInfosByTag(ScrumGuideDownloadWorker::class.java.name).get()
        assertEquals(1, downloads.count { it.state == WorkInfo.State.ENQUEUED })
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, banner.visibility)
        assertTrue(retry.isEnabled)
    }
}
