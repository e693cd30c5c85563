/*
 * Shows one guide chapter picked by a group index (matched against each chapter's category) and a
 * child index (matched against its position), both read from the launching intent. The full
 * chapter list is loaded on an IO coroutine, the matching chapter is shown on the main thread, and
 * button visibility is then worked out from the same list. The prev and next buttons never change
 * the current screen; they call start with neighbouring indexes, opening a new instance of this
 * activity. All coroutines hang off one Job created in onCreate and cancelled in onDestroy.
 */
package sollatix.com.planningcards.guide.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import common.ui.util.fromHtml
import sollatix.com.extensionlibrary.widget.LinkifiedTextView
import sollatix.com.planningcards.R
import sollatix.com.planningcards.databinding.ChapterDetailBindingBase
import sollatix.com.planningcards.guide.ScrumGuideActivity
import sollatix.com.planningcards.guide.categories.GuideCategoryStyles
import sollatix.com.planningcards.guide.provider.ChapterModel
import sollatix.com.planningcards.guide.provider.loadChapters
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * An activity representing a single Chapter detail screen.
 */
class ChapterDetailActivity : AppCompatActivity(), CoroutineScope {

    private val TAG = ChapterDetailActivity::class.java.simpleName

    /**
     * Reads the lateinit job, so any launch before onCreate assigns it would throw; each launch
     * here also names its own dispatcher, which replaces the IO default.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    /**
     * Matched against ChapterModel.category, and it also picks the color in applyCategoryColor.
     */
    private var groupPosition = 0
    /**
     * Matched against ChapterModel.position within the current group.
     */
    private var childPosition = 0

    /**
     * Binding instance.
     */
    private lateinit var binding: ChapterDetailBindingBase
    /**
     * Filled by the load coroutine and reused by the button listeners; while it is still null, the
     * prev listener does nothing.
     */
    private var chapters: List<ChapterModel>? = null


    /**
     * [Job] for the coroutines.
     */
    private lateinit var job: Job

    private fun setPrevButtonVisibility(groupPosition: Int, childPosition: Int) {
        when {
            // Only the first chapter of group 0 has no predecessor.
            groupPosition == 0 && childPosition == 0 -> {
                binding.beforeButton.visibility = View.GONE
            }
            else -> {
                binding.beforeButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The button hides only on the last chapter (childrenCount) of the last group (groupsSize).
     */
    private fun setNextButtonVisibility(groupsSize: Int, childrenCount: Int, groupPosition: Int, childPosition: Int) {
        // The button hides only when both indexes are last; with groupsSize 5 and childrenCount 3,
        // only (4, 2) hides it.
        if (groupPosition + 1 >= groupsSize) {
            if (childPosition + 1 >= childrenCount) {
                binding.nextButton.visibility = View.GONE
            } else {
                binding.nextButton.visibility = View.VISIBLE
            }
        } else {
            binding.nextButton.visibility = View.VISIBLE
        }
    }

    private fun setupNextClickListener() {
        binding.nextButton.setOnClickListener {
            // Counts the current group's chapters; e.g. group 1 with 3 chapters at child 2 gives 2
            // + 1 < 3 false, so start(2, 0) opens the next group.
            val countForGroup: Int = chapters?.filter {
                it.category == groupPosition
            }?.size ?: 0
            if (childPosition + 1 < countForGroup) {
                // stay in same group, navigate to next child chapter
                start(this@ChapterDetailActivity, groupPosition, childPosition + 1)
            } else {
                // navigate to next group
                start(this@ChapterDetailActivity, groupPosition + 1, 0)
            }
        }
    }

    private fun setupPrevClickListener() {
        binding.beforeButton.setOnClickListener {
            val chapterList = chapters ?: return@setOnClickListener
            // Branches are tried top to bottom and the first match wins, so group 1 with child > 0
            // is taken by the same-group branch below. At group 0, child 0, no branch matches and
            // the click does nothing.
            when {
                (groupPosition > 1) && (childPosition == 0) -> {
                    // go back to previous group
                    val prevGroupChaptersCount: Int = chapterList.filter {
                        it.category == groupPosition - 1
                    }.size
                    // Count minus one is the last child index of the previous group; e.g. group 3
                    // child 0, with group 2 holding 4 chapters, opens (2, 3).
                    start(this@ChapterDetailActivity, groupPosition - 1, prevGroupChaptersCount - 1)
                }
                (groupPosition > 0) && (childPosition > 0) -> { // go back to previous chapter
                    start(this@ChapterDetailActivity, groupPosition, childPosition - 1)
                }
                (groupPosition - 1 == 0) && childPosition == 0 -> {
                    // go back to introduction
                    val prevGroupChaptersCount: Int = chapterList.filter {
                        it.category == 0
                    }.size
                    start(this@ChapterDetailActivity, 0, prevGroupChaptersCount - 1)
                }
                ((groupPosition - 1 == 0) && childPosition > 0) -> {
                    // back to intro
                    val prevGroupChaptersCount: Int = chapterList.filter {
                        it.category == 0
                    }.size
                    start(this@ChapterDetailActivity, 0, prevGroupChaptersCount - 1)
                }
                (groupPosition == 0) || (childPosition > 0) -> { // go back to previous chapter
                    start(this@ChapterDetailActivity, groupPosition, childPosition - 1)
                }
            }
        }
    }

    /**
     * Apply the category-specific color to the window status and the collapsing toolbar.
     */
    private fun applyCategoryColor() {
        // The second element of the group's style is used as a color resource id.
        val categoryColor = ContextCompat.getColor(this, GuideCategoryStyles.styleAt(groupPosition).second)
        window.statusBarColor = categoryColor
        binding.toolbarLayout.setStatusBarScrimColor(categoryColor)
        binding.toolbarLayout.setBackgroundColor(categoryColor)
        binding.detailToolbar.setBackgroundColor(categoryColor)
    }

    private fun loadGuideChapterAsync(groupPosition: Int, childPosition: Int) {
        // Launched in this activity's scope, so job.cancel() in onDestroy cancels this load.
        launch(Dispatchers.IO) {
            // copy the chapters, so that we doesn't need to load them again on button click
            chapters = loadChapters(this@ChapterDetailActivity)
            val chapterList = chapters ?: return@launch

            try {
                // first throws NoSuchElementException when no chapter matches both indexes; the
                // catch below leaves the screen without a title or text.
                val itemDetail = chapterList
                        .filter { it.category == groupPosition }
                        .first { it.position == childPosition }

                // Nested in the IO coroutine, so cancelling the job also stops these view updates.
                launch(Dispatchers.Main) {
                    // show the chapter
                    binding.toolbarLayout.title = itemDetail.title
                    binding.chapterDetail.text = itemDetail.content
                    // Reached only after a matching chapter was found, so the list passed on is
                    // not empty.
                    updateChapterButtonsAsync(chapters, groupPosition, childPosition)

                }
            } catch (exNoElement: NoSuchElementException) {
                return@launch
            }
        }
    }

    private fun showLicenseDialog() {
        val licenseDialogBuilder = AlertDialog.Builder(this)
        licenseDialogBuilder.setTitle(R.string.scrum_guide_license)
        licenseDialogBuilder.setView(R.layout.scrum_guide_license_dialog)
        licenseDialogBuilder.setCancelable(true)
        licenseDialogBuilder.setPositiveButton(R.string.action_ok) { dialog, _ -> dialog.dismiss() }
        val dialog = licenseDialogBuilder.create()
        dialog.show()
        // Looked up after show(), once the dialog has inflated its layout; the null-safe let skips
        // setting text if the view is absent.
        val licenseText = dialog.findViewById<LinkifiedTextView>(R.id.scrum_guide_license_dialog_textview)
        licenseText?.let {
            val licence = getString(R.string.scrum_guide_footer)
            it.text = fromHtml(licence)
        }
    }

    /**
     * Check if previous and/or next button_icon is possible and
     * Update visibility of these buttons
     */
    private fun updateChapterButtonsAsync(chapterList: List<ChapterModel>?, groupPosition: Int, childPosition: Int) {
        chapterList ?: return

        launch(Dispatchers.IO) {
            val countForGroup: Int = chapterList.filter {
                it.category == groupPosition
            }.size
            // Assumes categories count up from 0: the highest category plus one is the number of
            // groups, and maxOf needs the non-empty list that the caller guarantees.
            val groupsSize = chapterList.maxOf { it.category } + 1

            launch(Dispatchers.Main) {
                // View changes are posted back to Main because this block runs on IO.
                setNextButtonVisibility(groupsSize, countForGroup, groupPosition, childPosition)
                setPrevButtonVisibility(groupPosition, childPosition)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chapter_detail)
        setSupportActionBar(binding.detailToolbar)

        // create a job to cancel the coroutines
        job = Job()

        // get group position and child position from extra
        intent.extras?.let { bundle: Bundle ->
            groupPosition = bundle.getInt(ARG_ITEM_GROUP_POSITION, 0)
            // A missing key falls back to 0, which opens the first chapter of group 0.
            childPosition = bundle.getInt(ARG_ITEM_CHILD_POSITION, 0)

            // Runs only when the intent has extras; without them, no chapter loads and neither
            // button gets a listener.
            applyCategoryColor()
            // job was assigned above, which launch needs because it reads coroutineContext.
            loadGuideChapterAsync(groupPosition, childPosition)
            setupNextClickListener()
            setupPrevClickListener()
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.scrum_guide_detail, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        // destroy the coroutines
        job.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Returns to the guide list instead of stepping back through every chapter opened with
            // prev or next.
            navigateUpTo(Intent(this, ScrumGuideActivity::class.java))
            true
        }

        R.id.menu_scrum_guide_license -> {
            showLicenseDialog()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * Keys shared by start, which writes the extras, and onCreate, which reads them.
         */
        private const val ARG_ITEM_GROUP_POSITION = "item_group_position"
        private const val ARG_ITEM_CHILD_POSITION = "item_child_position"

        /**
         * Start the chapter details activity
         * @param context the context needed to start the activity
         * @param groupPosition the group position to display
         * @param childPosition the child position to display
         */
        fun start(context: Context, groupPosition: Int, childPosition: Int) {
            // No flags are set, so each call puts a new instance on top of the back stack.
            val intent = Intent(context, ChapterDetailActivity::class.java)
            intent.putExtra(ARG_ITEM_GROUP_POSITION, groupPosition)
            intent.putExtra(ARG_ITEM_CHILD_POSITION, childPosition)
            context.startActivity(intent)
        }
    }

}
