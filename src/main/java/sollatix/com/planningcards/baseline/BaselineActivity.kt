/*
 * Screen listing baseline items from a ViewModel, with add, edit, drag-to-reorder, swipe-to-delete
 * with undo, and delete-all. onCreate builds the ViewModel through a factory from
 * RepositoryProvider, attaches the adapter and an ItemTouchHelper driven by SwipeDragCallback, and
 * then observes the item LiveData. Each emission switches between the list and the empty view,
 * submits the list to the adapter and updates the counter. Drag and swipe events come back through
 * the DragStartListener and ListActionListener methods, and each change is handed to the
 * ViewModel.
 */
package sollatix.com.planningcards.baseline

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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import common.ui.util.conceal
import common.ui.util.hide
import common.ui.util.makeHidden
import common.ui.util.makeVisible
import common.ui.util.reveal
import common.ui.util.show
import sollatix.com.planningcards.R
import sollatix.com.planningcards.baseline.model.BaselineItem
import sollatix.com.planningcards.baseline.dragdrop.DragStartListener
import sollatix.com.planningcards.baseline.dragdrop.SwipeDragCallback
import sollatix.com.planningcards.baseline.viewmodel.BaselineViewModel
import sollatix.com.planningcards.databinding.BaselineBinding
import sollatix.com.planningcards.dbutils.RepositoryProvider

class BaselineActivity : AppCompatActivity(), DragStartListener,
        BaselineListAdapter.ListActionListener {

    /**
     * These are assigned in onCreate; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: BaselineBinding
    private lateinit var viewModel: BaselineViewModel
    private lateinit var mListViewAdapter: BaselineListAdapter
    /**
     * Stays null until onCreate attaches the helper, so startDrag does nothing before then.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Because the dialog is not cancelable, back and outside taps are ignored; only the OK button
     * deletes everything.
     */
    private fun showDeleteDialog() {
        val dialog = AlertDialog.Builder(this)
                .setTitle(R.string.dialog_delete_baseline_title)
                .setMessage(R.string.dialog_delete_baseline_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    viewModel.deleteAll()
                    dialog.dismiss()
                }
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.cancel()
                }
                .create()

        dialog.show()
    }

    private fun observeItems(adapter: BaselineListAdapter) {
        // The observer is tied to the activity lifecycle, so it receives lists only while the
        // activity is active and is removed when it is destroyed.
        viewModel.items.observe(this, Observer<List<BaselineItem>> {
            updateEmptyState(it)
            adapter.submitList(it)

            // Update the counter.
            val counter: String?
            if (it.size == 1) {
                counter = resources.getString(R.string.label_baseline_import_story_single_counter)
            } else {
                counter =  resources.getString(R.string.label_baseline_import_story_other_counter, it.size)
            }

            binding.storyCounter.text = counter
        })
    }

    /**
     * A null list is treated the same as an empty one: the list is hidden and the empty container
     * is shown in its place.
     */
    private fun updateEmptyState(baselineList: List<BaselineItem>?) {

        if (baselineList.isNullOrEmpty()) {
            hide(binding.listView)
            reveal(binding.emptyListContainer)
            makeHidden(binding.storyCounter)
        } else {
            show(binding.listView)
            conceal(binding.emptyListContainer)
            makeVisible(binding.storyCounter)
        }
    }

    override fun onItemClick(item: BaselineItem, view: View) {
        EditBaselineActivity.startEditItem(this, item.id)
    }

    /**
     * Long clicks are accepted but have no effect.
     */
    override fun onItemLongClick(item: BaselineItem, view: View) {
    }

    override fun startDrag(viewholder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewholder)
    }

    override fun onItemSwiped(item: BaselineItem) {
        // The item is deleted at once, not when the snackbar closes. Undo inserts the same item
        // object again.
        viewModel.deleteItem(item)
        val snackbar = Snackbar
                .make(binding.coordinatorRoot, R.string.label_baseline_element_deleted,
                        Snackbar.LENGTH_LONG)
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        snackbar.setAction(R.string.label_action_undo) {
            viewModel.insertBaselineItem(item)
        }

        snackbar.show()
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {

        // The new order is rebuilt from the adapter's current items. For example, moving position
        // 0 to 2 in [A, B, C, D] gives [B, C, A, D].
        val workList: MutableList<BaselineItem> = mListViewAdapter.getItems().toMutableList()
        val prev = workList[fromPosition]
        workList.removeAt(fromPosition)
        workList.add(toPosition, prev)
        // Submitting null first empties the adapter, so the reordered list is shown as a whole new
        // list.
        mListViewAdapter.submitList(null)
        mListViewAdapter.submitList(workList)

        // The full reordered list is passed on so the ViewModel can store every position, not just
        // the moved item's.
        viewModel.updateBaselinePositions(workList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses data binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_baseline)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp)

        val baselineViewModelFactory = RepositoryProvider.
                provideBaselineDataSource(this)
        // ViewModelProvider returns the same ViewModel across configuration changes, so the
        // observed data survives rotation.
        viewModel = ViewModelProvider(this, baselineViewModelFactory).get(
                BaselineViewModel::class.java)

        // Set up the list. The adapter is updated through submitList().
        val list: RecyclerView = binding.listView
        mListViewAdapter = BaselineListAdapter(this, this, this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = mListViewAdapter

        val swipeDragHelper = SwipeDragCallback(this, mListViewAdapter)
        // The helper must be attached to the RecyclerView before startDrag can begin a drag.
        itemTouchHelper = ItemTouchHelper(swipeDragHelper)
        itemTouchHelper?.attachToRecyclerView(list)

        // Observing starts after the adapter is set, so the first emission already has somewhere
        // to go.
        observeItems(mListViewAdapter)

        binding.createEntryFab.setOnClickListener {
            EditBaselineActivity.startNewItem(this)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_baseline_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Delete-all runs only through the confirmation dialog.
        if (item.itemId == R.id.menu_baseline_action_delete) {
            showDeleteDialog()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {

        fun start(context: Context) {
            // Starts the screen with a plain intent that carries no extras.
            context.startActivity(Intent(context, BaselineActivity::class.java))
        }
    }
}
