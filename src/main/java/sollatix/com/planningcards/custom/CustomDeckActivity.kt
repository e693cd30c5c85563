/*
 * Shows the user's custom cards in a grid and lets them add cards, edit them, reorder them by
 * dragging, and delete a selection or all of them. The grid's column count comes from AppPrefs.
 * onCreate builds the view model, a DeckListAdapter and an ItemTouchHelper, then observes the view
 * model's card list. That list drives both the adapter's contents and whether the grid or the
 * empty view is shown. The adapter calls back here through DeckActionListener and
 * DragStartListener. A finished drag reaches onItemMove, which reorders the adapter's list itself
 * and sets skipNextUpdate, so the next emission from the view model is not submitted.
 */
package sollatix.com.planningcards.custom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import sollatix.com.planningcards.R
import sollatix.com.planningcards.custom.viewmodel.CustomDeckViewModel
import sollatix.com.planningcards.custom.dragdrop.DragStartListener
import sollatix.com.planningcards.custom.dragdrop.ItemTouchCallback
import sollatix.com.planningcards.custom.model.CustomCardItem
import sollatix.com.planningcards.dbutils.RepositoryProvider
import sollatix.com.planningcards.util.AppPrefs

class CustomDeckActivity : AppCompatActivity(),
    DeckListAdapter.DeckActionListener,
    DragStartListener {

    private val tag: String = CustomDeckActivity::class.java.simpleName
    private var recyclerView: RecyclerView? = null

    private lateinit var viewModel: CustomDeckViewModel

    lateinit var deckListViewAdapter: DeckListAdapter

    private var addButton: FloatingActionButton? = null

    /**
     * True while the adapter's action mode is active; startDrag then refuses to begin a drag.
     */
    private var dragging: Boolean = false

    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Set by onItemMove and reset by the next observed emission, which is then not submitted to
     * the adapter.
     */
    private var skipNextUpdate: Boolean = false

    companion object {
        fun launch(callerContext: Context) {
            val intent = Intent(callerContext, CustomDeckActivity::class.java)
            callerContext.startActivity(intent)
        }
    }

    /**
     * toPosition is an index into the list after removal; for example, moving 0 to 2 in [A,B,C]
     * removes A to give [B,C], then inserts it to give [B,C,A].
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        val newList = deckListViewAdapter.getItems().toMutableList()
        val item = newList.get(fromPosition)
        newList.removeAt(fromPosition)
        newList.add(toPosition, item)

        // Submitting null first empties the adapter, so the reordered list is set directly instead
        // of being diffed against the old order.
        deckListViewAdapter.submitList(null)
        deckListViewAdapter.submitList(newList)

        // Turns off row animations for this refresh; startDrag and onDeleteSelected put a
        // DefaultItemAnimator back.
        recyclerView?.itemAnimator = null

        // we force the update order in the adapter without requesting a update by calling viewmodel.
        // otherwise the transition will get a flush after drag because the livedata sends new values
        skipNextUpdate = true
        viewModel.updateCardPositions(newList)
    }

    override fun onCardEdit(item: CustomCardItem, view: View) {
        CreateCustomCardActivity.launchForEdit(this, item)
    }

    override fun onCardSelected(item: CustomCardItem, view: View) {
    }

    override fun onActionModeEnd() {
        dragging = false
        addButton?.show()
    }

    override fun onActionModeStart() {
        dragging = true
        addButton?.hide()
    }

    override fun onDeleteSelected(itemList: List<CustomCardItem>) {
        // Restores the animator removed after a drag so that deletions animate.
        if (recyclerView?.itemAnimator == null) {
            recyclerView?.itemAnimator = DefaultItemAnimator()
        }

        itemList.forEach {
            viewModel.deleteItem(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_Custom_Cards_Style)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_deck_activity)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp)

        // The data source provider returns the ViewModel factory that the view model is built
        // from.
        val factory =
            RepositoryProvider.provideCustomDataSource(this)
        viewModel = ViewModelProvider(this, factory)
            .get(CustomDeckViewModel::class.java)

        val spanCount: Int = AppPrefs.getRowCount(this)

        recyclerView = findViewById(R.id.custom_activiy_content_list)
        recyclerView?.run {
            deckListViewAdapter =
                DeckListAdapter(
                    this@CustomDeckActivity,
                    this@CustomDeckActivity,
                    this@CustomDeckActivity,
                    true
                )
            // Forces the adapter to measure the card height again for this grid's column count.
            deckListViewAdapter.resetCardHeight()
            layoutManager = GridLayoutManager(this@CustomDeckActivity, spanCount)
            adapter = deckListViewAdapter
            itemTouchHelper = ItemTouchHelper(ItemTouchCallback(deckListViewAdapter))
            itemTouchHelper?.attachToRecyclerView(this)
            observeCards(deckListViewAdapter)
        }

        addButton = findViewById(R.id.custom_activity_add_item)
        addButton?.setOnClickListener {
            CreateCustomCardActivity.launch(this@CustomDeckActivity)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_custom_edit_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.edit_menu_delete_all -> {
                showDeleteAllDialog()
            }
            R.id.edit_menu_info -> {
                showInfoDialog()
            }
        }
        // Handled ids also fall through to the super call, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    private fun showDeleteAllDialog() {
        // The dialog cannot be dismissed by back or an outside touch; only OK deletes every card.
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.dialog_delete_custom_title)
            .setMessage(R.string.dialog_delete_custom_message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { di, _ ->
                viewModel.deleteAll()
                di.dismiss()
            }
            .setNegativeButton(android.R.string.cancel) { di, _ ->
                di.cancel()
            }.create()
        dialog.show()
    }

    private fun showInfoDialog() {
        val dialog = AlertDialog.Builder(this)
            .setCancelable(true)
            .setTitle(R.string.custom_card_info_dialog_title)
            .setView(R.layout.custom_card_dialog_info)
            .create()
        dialog.show()
    }

    private fun observeCards(adapter: DeckListAdapter) {
        viewModel.cardList.observe(this,
            Observer {
                // A null or empty list hides the grid and shows the empty-state layout.
                if (!it.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.custom_activiy_content_list).visibility =
                        View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.custom_card_empty_content_list).visibility =
                        View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.custom_activiy_content_list).visibility =
                        View.GONE
                    findViewById<ConstraintLayout>(R.id.custom_card_empty_content_list).visibility =
                        View.VISIBLE
                }
                // Visibility is updated even for a skipped emission; only the submit is skipped.
                if (!skipNextUpdate) {
                    adapter.submitList(it)
                } else {
                    skipNextUpdate = false
                }
            })
    }

    /**
     * Called on ACTION_DOWN on a card's drag handle. The drag starts only outside selection mode,
     * but the item animator is restored in either case.
     */
    override fun startDrag(viewHolder: RecyclerView.ViewHolder) {
        if (!dragging) {
            itemTouchHelper?.startDrag(viewHolder)
        }

        if (recyclerView?.itemAnimator == null) {
            recyclerView?.itemAnimator = DefaultItemAnimator()
        }
    }

}
