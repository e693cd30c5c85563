/*
 * Shows the stored baseline items as a list, with an empty state, a story counter and a speed dial
 * for printing or sharing them. onCreate builds the view model from the repository's baseline data
 * source, attaches the list adapter and then starts observing the items. Each emitted list goes
 * through applyBaselineList, which switches between the list and the empty view, fills the adapter
 * and caches the list in baselineItems. The speed dial actions read that cached list. The options
 * menu opens BaselineActivity for editing.
 */
package sollatix.com.planningcards.baseline

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView

import sollatix.com.planningcards.R
import sollatix.com.planningcards.baseline.model.BaselineItem
import sollatix.com.planningcards.baseline.viewmodel.BaselineViewModel
import sollatix.com.planningcards.dbutils.RepositoryProvider
import sollatix.com.planningcards.exporter.json.BaselineExporter
import sollatix.com.planningcards.print.PrintJobs
import sollatix.com.planningcards.util.CacheFiles
import sollatix.com.planningcards.util.showToast

class BaselineOverviewActivity : AppCompatActivity(), BaselineOverviewAdapter.OnItemClickListener {

    companion object {

        /**
         * Convenience launcher, so callers need only a Context and no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, BaselineOverviewActivity::class.java)
            context.startActivity(intent)

        }

    }

    private val tag = this::class.java.simpleName

    private lateinit var viewModel: BaselineViewModel

    private lateinit var listAdapter: BaselineOverviewAdapter

    private var speedDialView: SpeedDialView? = null

    private var counterView: TextView? = null

    private var recyclerView: RecyclerView? = null

    /**
     * Holds the most recent list delivered by the observer and stays empty until the first
     * delivery; print and share both act on this copy rather than querying the view model.
     */
    private var baselineItems: List<BaselineItem> = listOf()

    /**
     * Handle action item selection in the speed dial menu.
     * @param actionItem The action item that was selected
     * @return `true` if the action was handled, `false` otherwise.
     */
    private fun handleSpeedDialAction(actionItem: SpeedDialActionItem): Boolean {
        // Only the print and share ids are consumed and return true; any other action id falls
        // through to false.
        when (actionItem.id) {
            // baseline action print selected
            R.id.menu_baseline_action_print -> {
                // An empty list shows a toast instead of starting a print job.
                if (baselineItems.isEmpty()) showToast(
                        getString(R.string.pdf_print_error_no_elements_available),
                        Toast.LENGTH_SHORT
                    )
                else PrintJobs.startPrint(this, baselineItems)
                return true
            }
            // baseline action share selected
            R.id.menu_baseline_action_share_premium -> {
                // Share serializes the cached items to JSON and writes them to a cache file with a
                // fixed name. A null file result is reported with a toast and nothing is shared.
                val jsonData = BaselineExporter.toJson(baselineItems)
                val cacheFile = CacheFiles.writeJsonCache(this, jsonData, "cards_data.pc")
                if (cacheFile == null)
                    showToast(getString(R.string.label_toast_uri_not_found_exception), Toast.LENGTH_SHORT)
                else CacheFiles.shareFile(this, cacheFile)
                return true
            }
        }
        return false
    }

    private fun observeBaselines(adapter: BaselineOverviewAdapter) {
        // Every list the view model emits is routed into applyBaselineList with the same adapter.
        viewModel.items.observe(this) { baselineList ->
            applyBaselineList(adapter, baselineList)
        }
    }

    private fun applyBaselineList(adapter: BaselineOverviewAdapter, baselineList: List<BaselineItem>) {

        // The empty state hides the list, shows the placeholder container and makes the speed dial
        // and counter invisible. INVISIBLE keeps their layout space, while the list uses GONE.
        if (baselineList.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.baseline_overview_list).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.baseline_overview_empty_list_container).visibility =
                View.VISIBLE
            findViewById<SpeedDialView>(R.id.baseline_overview_speedDial).visibility = View.INVISIBLE
            counterView?.visibility = View.INVISIBLE
        } else {
            findViewById<RecyclerView>(R.id.baseline_overview_list).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.baseline_overview_empty_list_container).visibility =
                View.GONE
            findViewById<SpeedDialView>(R.id.baseline_overview_speedDial).visibility =
                View.VISIBLE
            counterView?.visibility = View.VISIBLE
        }

        // The adapter and the cached list are updated from the same emission, so the speed dial
        // acts on exactly what is displayed.
        adapter.submitList(baselineList)
        baselineItems = baselineList

        // Exactly one item selects the singular counter string. Any other size, including 0,
        // formats the plural string with the count; for example, 3 items give the plural text with
        // 3.
        if(baselineList.size == 1)
            counterView?.text = resources.getString(R.string.label_baseline_import_story_single_counter)
        else counterView?.text = resources.getString(R.string.label_baseline_import_story_other_counter, baselineItems.size)
    }

    /* LIFECYCLE ---------------------------------------------------------------------------------
    ---------------------------------------------------------------------------------------------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_baseline_overview)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp)

        val dataSource = RepositoryProvider.provideBaselineDataSource(this)
        // The data source is passed as the factory argument, which lets the view model be created
        // with its repository dependency.
        viewModel = ViewModelProvider(this, dataSource).get(BaselineViewModel::class.java)

        // speed dial for some actions
        speedDialView = findViewById(R.id.baseline_overview_speedDial)
        // The inflated action ids must match the ids checked in handleSpeedDialAction, or their
        // selection returns false.
        speedDialView?.inflate(R.menu.activity_baseline_overview_fab_menu_premium)

        // story counter text
        counterView = findViewById(R.id.activity_baseline_story_counter)

        // counter string according to amount of baseline items, no result
        counterView?.text = resources.getString(R.string.label_baseline_import_story_other_counter, 0)

        // listAdapter is a lateinit and is assigned only inside this block, so the block runs only
        // when the list view is found. Observation starts after the adapter is attached, so the
        // first emission already has a target.
        recyclerView = findViewById<RecyclerView>(R.id.baseline_overview_list)?.also { recyclerView ->
            listAdapter = BaselineOverviewAdapter(this, this)
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = listAdapter

            observeBaselines(listAdapter)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.getMenuInflater().inflate(R.menu.activity_baseline_overview_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The edit item opens BaselineActivity, but the return value still comes from the
        // superclass rather than reporting the item as handled.
        if (item.itemId == R.id.menu_baseline_action_edit) {
            BaselineActivity.start(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPostResume() {
        super.onPostResume()
        // The listener is reassigned on every resume, and each call replaces the previous one, so
        // actions are handled only after the activity has resumed.
        speedDialView?.setOnActionSelectedListener { actionItem ->
            handleSpeedDialAction(actionItem)
        }
    }

    /**
     * Listen for click on baseline item; no action is taken.
     * @param item that was clicked
     * @param view the clicked view
     */
    override fun onItemClick(item: BaselineItem, view: View) {

    }


}
