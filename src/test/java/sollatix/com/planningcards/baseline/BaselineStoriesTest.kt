/*
 * Drives the baseline story screens end to end under Robolectric. Each test opens them as a user
 * would, through the drawer item, the menu item, the FABs, taps, drags and swipes, and then checks
 * what the lists show and what the database holds. Shared helpers build stories whose positions
 * and colours differ, seed them straight through the DAO, and read titles, stored colours and
 * badge colours back out of each list's adapter and rows. The database is emptied before and after
 * every test, so each test starts with no stories. Import tests install the manifest's
 * FileProvider and hand the import screen a VIEW intent on a file, while the print and DAO tests
 * call the print adapter and the DAO directly.
 */
package sollatix.com.planningcards.baseline

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.leinardi.android.speeddial.FabWithLabelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import sollatix.com.linecolorpicker.ColorPalettes
import sollatix.com.linecolorpicker.LineColorPicker
import sollatix.com.planningcards.R
import sollatix.com.planningcards.app
import sollatix.com.planningcards.awaitThat
import sollatix.com.planningcards.baseline.model.BaselineItem
import sollatix.com.planningcards.choose
import sollatix.com.planningcards.content.MainActivity
import sollatix.com.planningcards.database
import sollatix.com.planningcards.drag
import sollatix.com.planningcards.emptyDatabase
import sollatix.com.planningcards.exporter.json.BaselineExporter
import sollatix.com.planningcards.exporter.json.decodeBaselineExportItem
import sollatix.com.planningcards.findFirst
import sollatix.com.planningcards.importer.ImportBaselineDataActivity
import sollatix.com.planningcards.io
import sollatix.com.planningcards.launchMain
import sollatix.com.planningcards.next
import sollatix.com.planningcards.offsetOf
import sollatix.com.planningcards.pdf.PdfPageRenderer
import sollatix.com.planningcards.print.PlanningPrintAdapter
import sollatix.com.planningcards.row
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BaselineStoriesTest {
    /**
     * A getter rather than a stored value, so each use asks database for the DAO again instead of
     * keeping one from an earlier test.
     */
    private val dao get() = database.baselineDao()

    @Before @After
    fun empty() = emptyDatabase()

    /**
     * Adding the position to the colour gives each seeded story its own colour, so a row showing
     * its neighbour's colour fails the colour checks. The default position -1 is the one a newly
     * created story has.
     */
    private fun story(sp: String, title: String, position: Int = -1) =
        BaselineItem(0, position, sp, title, "goal $title", "about $title", "done $title", 0xFF43A047.toInt() + position)

    /**
     * Stories get positions 0, 1, 2… and story points "0", "1"… in the order of the titles, so the
     * lists should show them in that order.
     */
    private fun seed(vararg titles: String) = io { titles.forEachIndexed { i, t -> dao.insertCustom(story("$i", t, i)) } }

    /** The drawer item, as a user opens the screen. */
    private fun openOverview(): BaselineOverviewActivity {
        val main = launchMain()
        main.choose(R.id.nav_baseline)
        return next(main, BaselineOverviewActivity::class.java)
    }

    /** The overview's menu item. */
    private fun openList(): BaselineActivity {
        val overview = openOverview()
        // The edit menu item on the overview is what starts the editable list.
        shadowOf(overview).clickMenuItem(R.id.menu_baseline_action_edit)
        return next(overview, BaselineActivity::class.java)
    }

    /**
     * Both list() helpers share a name, and the receiver type picks the right RecyclerView id.
     */
    private fun BaselineOverviewActivity.list() = findViewById<RecyclerView>(R.id.baseline_overview_list)
    private fun BaselineActivity.list() = findViewById<RecyclerView>(R.id.baseline_list_view)
    /**
     * Reads the adapter's submitted list, not the row views, so it reflects what was handed to the
     * adapter even for rows not laid out.
     */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.titles() = ((adapter as ListAdapter<*, *>).currentList as List<BaselineItem>).map { it.title }
    @Suppress("UNCHECKED_CAST")
    private fun BaselineOverviewActivity.items() = (list().adapter as ListAdapter<*, *>).currentList as List<BaselineItem>

    /**
     * Searches inside the speed dial view for the labelled FAB whose action id matches; the cast
     * throws if no such action exists.
     */
    private fun BaselineOverviewActivity.speedDial(actionId: Int) =
        findViewById<View>(R.id.baseline_overview_speedDial)
            .findFirst { (it as? FabWithLabelView)?.speedDialActionItem?.id == actionId } as FabWithLabelView

    private fun EditBaselineActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** The colour of each row's number badge, and the colour of each row's story. */
    private fun RecyclerView.badges(id: Int) = (0 until adapter!!.itemCount).map { ((row(it).findViewById<View>(id).background
        as LayerDrawable).findDrawableByLayerId(R.id.card_drawable_background_shape) as GradientDrawable).color!!.defaultColor }
    /**
     * The stored colours in list order; compared with badges(), a row bound to the wrong story or
     * keeping a recycled colour shows up as a mismatch.
     */
    private fun RecyclerView.colors() = ((adapter as ListAdapter<*, *>).currentList as List<*>).map { (it as BaselineItem).baselineColor }

    @Test
    fun createStoryShowsItInTheOverview() {
        val overview = openOverview()
        // With the database emptied, the overview first shows its empty-list container.
        assertEquals(View.VISIBLE, overview.findViewById<View>(R.id.baseline_overview_empty_list_container).visibility)
        shadowOf(overview).clickMenuItem(R.id.menu_baseline_action_edit)
        val list = next(overview, BaselineActivity::class.java)
        // The list screen's FAB opens the edit screen in create mode.
        list.findViewById<View>(R.id.baseline_create_entry_fab).performClick()
        next(list, EditBaselineActivity::class.java).run {
            type(R.id.editTxt_story_points, "5")
            type(R.id.editTxt_title, "Login")
            type(R.id.editTxt_slogan, "Users get in")
            type(R.id.editTxt_description, "Form with name and password")
            // The colour is picked by palette index 5, and the stored story is later checked
            // against the same palette entry.
            findViewById<LineColorPicker>(R.id.baseline_line_color_picker).setSelectedColorPosition(5)
            // The title counter reads typed length over the limit: "Login" has 5 characters of 30.
            assertEquals("5 / 30", findViewById<TextView>(R.id.baseline_story_title_counter_label).text.toString())
            // The complexity badge shows the story points typed into their field.
            assertEquals("5", findViewById<TextView>(R.id.baseline_complexity_image_text).text.toString())
            findViewById<View>(R.id.baseline_edit_create_fab).performClick()
            // A valid save finishes the edit screen at once.
            assertTrue(isFinishing)
        }
        awaitThat { overview.list().adapter!!.itemCount == 1 }
        // The counter uses the singular form for one story.
        assertEquals("1 story", overview.findViewById<TextView>(R.id.activity_baseline_story_counter).text.toString())
        assertEquals(ColorPalettes.DEFAULT.colors()[5], overview.items()[0].baselineColor)
        val row = overview.list().row(0)
        assertEquals("Login", row.findViewById<TextView>(R.id.baseline_list_item_title).text.toString())
        // Tapping a row in the overview expands it to show its description.
        row.performClick()
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.baseline_list_item_description_container).visibility)
        assertEquals("Form with name and password",
            row.findViewById<TextView>(R.id.baseline_list_item_description_textview).text.toString())
    }

    @Test
    fun rowsShowTheirOwnColors() {
        seed("A", "B")
        val overview = openOverview()
        awaitThat { overview.list().adapter!!.itemCount == 2 }
        shadowOf(overview).clickMenuItem(R.id.menu_baseline_action_edit)
        val list = next(overview, BaselineActivity::class.java)
        awaitThat { list.list().adapter!!.itemCount == 2 }
        // The same check runs on the overview and on the editable list, which bind their rows
        // separately.
        for (rv in listOf(overview.list(), list.list())) assertEquals(rv.colors(), rv.badges(R.id.baseline_list_item_number_background))
    }

    @Test
    fun resumeKeepsTypedTextAndPickedColor() {
        seed("Login")
        val list = openList()
        awaitThat { list.list().adapter!!.itemCount == 1 }
        list.list().row(0).performClick()
        // Built by hand from the started intent so the test can pause and resume this activity
        // itself.
        val edit = Robolectric.buildActivity(EditBaselineActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        val title = edit.get().findViewById<EditText>(R.id.editTxt_title)
        // The edit screen loads the stored story asynchronously; typing before it lands would be
        // overwritten.
        awaitThat { title.text.toString() == "Login" }
        title.setText("Logout")
        // A pause and resume must not reload the stored title over the text typed since.
        edit.pause().resume()
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(10) } // time for a reload to land
        assertEquals("Logout", title.text.toString())

        list.findViewById<View>(R.id.baseline_create_entry_fab).performClick()
        val create = Robolectric.buildActivity(EditBaselineActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        create.get().run {
            type(R.id.editTxt_story_points, "3")
            type(R.id.editTxt_title, "New")
            type(R.id.editTxt_description, "Text")
            findViewById<LineColorPicker>(R.id.baseline_line_color_picker).setSelectedColorPosition(5)
        }
        // The pause and resume come before the save, so the typed fields and the picked colour
        // must survive them to be stored.
        create.pause().resume().get().findViewById<View>(R.id.baseline_edit_create_fab).performClick()
        awaitThat { list.list().adapter!!.itemCount == 2 }
        assertEquals(ColorPalettes.DEFAULT.colors()[5], list.list().colors()[0]) // a new story (position -1) comes first
    }

    @Test
    fun requiredFieldsAndLengthLimits() {
        val list = openList()
        list.findViewById<View>(R.id.baseline_create_entry_fab).performClick()
        next(list, EditBaselineActivity::class.java).run {
            type(R.id.editTxt_story_points, "8")
            // Forty characters are typed, but the field keeps 30 and a toast says the title is too
            // long.
            type(R.id.editTxt_title, "x".repeat(40))
            assertEquals(30, findViewById<EditText>(R.id.editTxt_title).text.length)
            assertEquals(getString(R.string.label_toast_baseline_title_to_long), ShadowToast.getTextOfLatestToast())
            type(R.id.editTxt_title, "")
            // With the title cleared, saving sets a required-input error on the field and leaves
            // the screen open.
            findViewById<View>(R.id.baseline_edit_create_fab).performClick()
            assertEquals(getString(R.string.label_error_input_required), findViewById<EditText>(R.id.editTxt_title).error)
            assertFalse(isFinishing)
        }
    }

    @Test
    fun tapEditsTheStory() {
        seed("Login")
        val list = openList()
        awaitThat { list.list().adapter!!.itemCount == 1 }
        list.list().row(0).performClick()
        next(list, EditBaselineActivity::class.java).run {
            val title = findViewById<EditText>(R.id.editTxt_title)
            awaitThat { title.text.toString() == "Login" }
            title.setText("Logout")
            findViewById<View>(R.id.baseline_edit_create_fab).performClick()
        }
        // The single row now carries the edited title, so the save updated the story instead of
        // adding a second one.
        awaitThat { list.list().titles() == listOf("Logout") }
    }

    @Test
    fun dragStoresTheNewOrder() {
        seed("A", "B", "C")
        val list = openList()
        awaitThat { list.list().adapter!!.itemCount == 3 }
        val rv = list.list()
        val handle = rv.offsetOf(rv.row(0).findViewById(R.id.baseline_list_item_drag_container))
        val below = rv.offsetOf(rv.row(1))
        // The press starts 2 px inside row 0's drag handle and ends 2 px below the bottom of row
        // 1, so A is dropped after B: A, B, C becomes B, A, C.
        rv.drag(handle[0] + 2f, handle[1] + 2f, handle[0] + 2f, below[1] + rv.row(1).height + 2f)
        // A freshly built list screen reads from the database, so this shows the new order was
        // stored, not only shown.
        val reopened = Robolectric.buildActivity(BaselineActivity::class.java).setup().get()
        awaitThat { reopened.list().titles() == listOf("B", "A", "C") }
    }

    @Test
    fun swipeDeletesAndUndoBringsTheStoryBack() {
        seed("A", "B")
        val list = openList()
        awaitThat { list.list().adapter!!.itemCount == 2 }
        val rv = list.list()
        rv.drag(200f, 20f, 10f, 20f) // to the left, away from the drag handle at the right
        // The swipe removes the first row, A, leaving only B.
        awaitThat { rv.titles() == listOf("B") }
        // The undo button is the Material snackbar's action view, found by its library id anywhere
        // in the window.
        val undo = list.window.decorView.findFirst { it.id == com.google.android.material.R.id.snackbar_action }!!
        undo.performClick()
        // Undo brings A back in its old place ahead of B.
        awaitThat { rv.titles() == listOf("A", "B") }
    }

    @Test
    fun deleteAllAfterConfirmation() {
        seed("A", "B")
        val list = openList()
        awaitThat { list.list().adapter!!.itemCount == 2 }
        shadowOf(list).clickMenuItem(R.id.menu_baseline_action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitThat { list.findViewById<View>(R.id.baseline_empty_list_container).visibility == View.VISIBLE }
    }

    /**
     * Installs the manifest's FileProvider, which Robolectric leaves out. FileProvider keeps its
     * roots in a static cache, which would point at an earlier test's cache dir: emptied first.
     */
    private fun installFileProvider() = (FileProvider::class.java.getDeclaredField("sCache")
        .apply { isAccessible = true }.get(null) as HashMap<*, *>).clear().let { Robolectric.buildContentProvider(FileProvider::class.java) }
        .create(app.packageManager.resolveContentProvider("sollatix.com.planningcards.share", PackageManager.GET_META_DATA)!!)

    /** A VIEW intent on [uri], as a file manager or the share target sends it; the manifest filter resolves it. */
    private fun openImport(uri: Uri): ImportBaselineDataActivity {
        // The type matches the manifest's filter for shared card files.
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.cards")
        // Resolving through the package manager first makes the test fail if the manifest stops
        // routing this intent to the import screen.
        assertEquals(ImportBaselineDataActivity::class.java.name,
            app.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
        return Robolectric.buildActivity(ImportBaselineDataActivity::class.java, view).setup().get()
    }

    private fun ImportBaselineDataActivity.import(overwrite: Boolean) {
        val rows = findViewById<RecyclerView>(R.id.activity_baseline_preview_list)
        // Both callers import a file holding two stories.
        awaitThat { rows.adapter!!.itemCount == 2 }
        assertEquals("2 stories", findViewById<TextView>(R.id.activity_baseline_import_story_counter).text.toString())
        // The preview rows must show the colours of the stories in the file, not recycled ones.
        assertEquals(rows.colors(), rows.badges(R.id.baseline_import_list_item_number_background))
        findViewById<SwitchCompat>(R.id.activity_baseline_import_overwrite_checkbox).isChecked = overwrite
        findViewById<View>(R.id.activity_baseline_import_btn).performClick()
        // Only an overwrite asks for confirmation; importing alongside goes ahead at once.
        if (overwrite) (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitThat { isFinishing }
        // After importing, the screen finishes and starts MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(this).nextStartedActivity.component!!.className)
    }

    @Test
    fun sharedFileImportsWithAndWithoutOverwrite() {
        installFileProvider()
        seed("A", "B")
        val overview = openOverview()
        awaitThat { overview.list().adapter!!.itemCount == 2 }
        // The share action of the speed dial exports the stories and starts a chooser around the
        // real send intent.
        overview.speedDial(R.id.menu_baseline_action_share_premium).fab.performClick()
        val chooser = shadowOf(overview).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The stream extra is the content URI of the exported file, which the import screen then
        // opens.
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The export is written under the cache dir as cards_data.pc.
        assertTrue(File(app.cacheDir, "cards_data.pc").exists())

        // With overwrite, the two imported stories replace the two seeded ones, so the count stays
        // 2.
        openImport(uri).import(overwrite = true)
        var count = 0
        io { count = dao.count }
        assertEquals(2, count)
        // Without overwrite the imported stories are added: 2 stored plus 2 imported gives 4.
        openImport(uri).import(overwrite = false)
        io { count = dao.count }
        assertEquals(4, count)
    }

    @Test
    fun recycledImportRowShowsItsStorysSelection() {
        installFileProvider()
        // Twenty stories make more rows than fit on screen, so scrolling must reuse row views.
        val file = File(app.cacheDir, "many.pc").apply { writeText(BaselineExporter.toJson((0..19).map { story("$it", "S$it", it) })) }
        val rows = openImport(FileProvider.getUriForFile(app, "sollatix.com.planningcards.share", file))
            .findViewById<RecyclerView>(R.id.activity_baseline_preview_list)
        awaitThat { rows.adapter!!.itemCount == 20 }
        // Unticking S0's box leaves it out of the import; every other story stays selected.
        rows.row(0).findViewById<View>(R.id.baseline_import_list_item_select_box).performClick() // S0 left out
        // Each 50 px scroll rebinds recycled rows, and every attached row's box must be ticked
        // unless it shows position 0; a holder carrying S0's unticked state into another story
        // fails. The loop ends once row 19 is bound.
        do {
            rows.scrollBy(0, 50) // recycled rows come back for other stories
            for (i in 0 until rows.childCount) rows.getChildViewHolder(rows.getChildAt(i)).run { assertEquals(bindingAdapterPosition != 0,
                itemView.findViewById<CheckBox>(R.id.baseline_import_list_item_select_box).isChecked) }
        } while (rows.findViewHolderForAdapterPosition(19) == null)
    }

    @Test
    fun fileWithOtherContentOrEmptyShowsTheImportMessage() {
        installFileProvider()
        // An empty file and a file with text that is not JSON each show their own message; the
        // same file name is rewritten on each pass.
        for ((content, message) in listOf("" to R.string.label_baseline_import_empty,
            "hello" to R.string.label_baseline_import_wrong_json)) {
            val file = File(app.cacheDir, "other.pc").apply { writeText(content) }
            val activity = openImport(FileProvider.getUriForFile(app, "sollatix.com.planningcards.share", file))
            awaitThat { ShadowToast.showedToast(activity.getString(message)) }
        }
    }

    @Test
    fun printLaysOutAndWritesOnePageAStory() {
        val empty = openOverview()
        // With no stories, printing only shows a toast that there is nothing to print.
        empty.speedDial(R.id.menu_baseline_action_print).fab.performClick()
        assertEquals(empty.getString(R.string.pdf_print_error_no_elements_available), ShadowToast.getTextOfLatestToast())

        seed("A", "B")
        val overview = openOverview()
        awaitThat { overview.list().adapter!!.itemCount == 2 }
        overview.speedDial(R.id.menu_baseline_action_print).fab.performClick() // no print spooler here

        // The adapter is built directly with the overview's stories, since no print spooler calls
        // it here.
        val adapter = PlanningPrintAdapter(overview, overview.items())
        // A4 in landscape at 300 dpi with no margins.
        val a4 = PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4.asLandscape())
            .setResolution(PrintAttributes.Resolution("pdf", "pdf", 300, 300))
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build()
        var info: PrintDocumentInfo? = null
        // onLayout hands its result to the callback, which is the only way to read the page count.
        adapter.onLayout(a4, a4, CancellationSignal(), object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(i: PrintDocumentInfo, changed: Boolean) { info = i }
        }, Bundle())
        // One page a story: two seeded stories give two pages.
        assertEquals(2, info!!.pageCount)
        // A4 landscape is 11690 by 8270 mils, which at 72 points an inch comes to about 841 by
        // 595.
        assertEquals(841 to 595, adapter.pageWidth to adapter.pageHeight)

        // Robolectric has no PdfDocument natives: onWrite stops at the first startPage ("document is
        // closed!"). The page renderer is run on a page over a plain canvas instead.
        ParcelFileDescriptor.open(File(app.cacheDir, "print.pdf"), ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_READ_WRITE).use {
            adapter.onWrite(arrayOf(PageRange.ALL_PAGES), it, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {})
        }
        val canvas = Canvas(Bitmap.createBitmap(841, 595, Bitmap.Config.ARGB_8888))
        val info2 = PdfDocument.PageInfo.Builder(841, 595, 0).create()
        // PdfDocument.Page has no public constructor, so one is made by reflection around a bitmap
        // canvas of the same size.
        val page = PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }.newInstance(canvas, info2)
        PdfPageRenderer.drawPage(overview, page, overview.items()[1]) // inflates pdf_print_layout and fills it
    }

    @Test
    fun exportedJsonReadsBackAndDaoStatements() {
        // The second story has non-numeric story points and quotes and an ampersand in its title,
        // so the round trip must escape and restore them.
        val stories = listOf(story("3", "A", 0), story("?", "B \"quoted\" & co", 1))
        val read = BaselineExporter.toJson(stories).decodeBaselineExportItem()
        // The export is stamped with version 1.
        assertEquals(1, read.version)
        // Field names differ in the export: itemValue becomes sp, slogan goal and baselineColor
        // color, and each must come back unchanged.
        assertEquals(stories.map { listOf(it.position, it.itemValue, it.title, it.slogan, it.description, it.acceptance, it.baselineColor) },
            read.items.map { listOf(it.position, it.sp, it.title, it.goal, it.description, it.acceptance, it.color) })

        // An observer with no lifecycle keeps the LiveData active, so its value follows the table
        // without an activity.
        val live = dao.getAllItems().apply { observeForever {} }
        io { dao.replaceAll(listOf(story("1", "X", 2), story("2", "Y", 1))) } // new ids for id 0
        // The live list is ordered by position, so Y at 1 comes before X at 2.
        awaitThat { live.value?.map { it.title } == listOf("Y", "X") }
        val x = live.value!![1]
        var result = 0
        io { dao.update(x.copy(title = "X2")) } // the view model's update: changes the row in place
        // Moving X to position 0 puts it ahead of Y at 1.
        io { dao.updatePosition(x.id, 0) }
        awaitThat { live.value?.map { it.title } == listOf("X2", "Y") }
        io { dao.insertCustom(x) } // the undo: the same id comes back as it was
        awaitThat { live.value?.map { it.title } == listOf("Y", "X") }
        io { dao.insert(story("5", "Z", 7)) } // a new story is stored
        io { result = dao.count }
        // Y, the restored X and Z give three stories.
        assertEquals(3, result)
        // X is back at position 2 and Z holds the highest position, 7, so the result is 2 × 10 + 7
        // = 27.
        io { result = dao.getPositionById(x.id) * 10 + dao.maxPosition }
        assertEquals(27, result)
        // deleteById removes one row and deleteAll the remaining two: 1 + 2 = 3.
        io { result = dao.deleteById(x.id) + dao.deleteAll() } // the repository's delete(item), then deleteAll()
        assertEquals(3, result)
        io { result = dao.count }
        assertEquals(0, result)
    }
}
