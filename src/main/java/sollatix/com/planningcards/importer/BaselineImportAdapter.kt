package sollatix.com.planningcards.importer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import sollatix.com.planningcards.R
import sollatix.com.planningcards.baseline.adapter.BaselineDiffCallback
import sollatix.com.planningcards.baseline.model.BaselineItem

/**
 * Displayed rows come from the list handed to the ListAdapter; itemList is separate and holds the
 * entries the user has checked.
 */
class BaselineImportAdapter(
        private val context: Context,
        private var listener: SelectionListener?) : ListAdapter<BaselineItem, BaselineImportAdapter.BaselineItemViewHolder>(BaselineDiffCallback()) {

    private val tag = BaselineImportAdapter::class.java.name
    /**
     * Selection set. The checkboxes toggle it, getItems returns it, and its size is the count sent
     * to the listener.
     */
    private var itemList: MutableList<BaselineItem> = ArrayList()
    private var displayContext: Context? = null

    init {
        displayContext = context
    }

    /**
     * Returns the live selection list itself, so later toggles show through in what callers hold.
     */
    fun getItems(): List<BaselineItem> {
        return itemList
    }

    /**
     * Replaces the selection with a copy of items. The listener is not told about the new count.
     */
    fun setItems(items: List<BaselineItem>) {
        this.itemList = items.toMutableList()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaselineItemViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.baseline_import_list_item, parent, false)
        return BaselineItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaselineItemViewHolder, position: Int) {

        val baselineEntry = getItem(position)

        // The holder must know its entry before setupListeners runs, because setupListeners reads
        // it.
        holder.bind(baselineEntry)

        //check if context is still available
        if (displayContext != null) {

            holder.numberText.text = baselineEntry.itemValue
            holder.titleText.text = baselineEntry.title
            holder.sloganText.text = baselineEntry.slogan
            holder.descriptionText.text = baselineEntry.description
            holder.acceptanceText.text = baselineEntry.acceptance

            applyBackgroundColor(holder.numberBackground, baselineEntry.baselineColor)

            // Listeners are set again on every bind so their lambdas capture this row's entry, not
            // one from a recycled row.
            holder.setupListeners()
        }
    }

    /**
     * Replace the color of the shape drawable as a dynamic background
     *
     * @param view  the view which hold the shape drawable
     * @param color the color to apply
     */
    private fun applyBackgroundColor(view: ImageView, color: Int) {

        // The drawable must contain a GradientDrawable layer with this id; otherwise the non-null
        // cast throws.
        val background = ContextCompat.getDrawable(context, R.drawable.card_drawable_baseline_list_item_background)?.mutate() as LayerDrawable?
        val shape = background?.findDrawableByLayerId(R.id.card_drawable_background_shape) as GradientDrawable
        shape.setColor(color)
        background?.invalidateDrawable(shape)
        view.background = background
    }

    inner class BaselineItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private var item: BaselineItem? = null
        private var expanded: Boolean = false

        val descriptionContainer: RelativeLayout
        val selectBox: CheckBox
        val numberBackground: ImageView
        val numberText: TextView
        val titleText: TextView
        val sloganText: TextView
        val descriptionText: TextView
        val acceptanceText: TextView
        val openIndicator: ImageView

        init {

            //list items
            descriptionContainer = itemView.findViewById(R.id.baseline_import_list_item_description_container)
            selectBox = itemView.findViewById(R.id.baseline_import_list_item_select_box)
            numberBackground = itemView.findViewById(R.id.baseline_import_list_item_number_background)
            numberText = itemView.findViewById(R.id.baseline_import_list_item_number)
            titleText = itemView.findViewById(R.id.baseline_import_list_item_title)
            sloganText = itemView.findViewById(R.id.baseline_import_list_item_slogan)
            descriptionText = itemView.findViewById(R.id.baseline_import_list_item_description_textview)
            acceptanceText = itemView.findViewById(R.id.baseline_import_list_item_acceptance_textview)
            openIndicator = itemView.findViewById(R.id.baseline_import_list_item_open_indicator)
        }

        /**
         * Toggles the selection of an item. The item is selected or deselected and the listener gets a notification about the new selection count
         *
         * @param baselineEntry the original baseline entry
         */
        private fun toggleSelection(baselineEntry: BaselineItem) {
            // Membership is decided by equals, so two equal entries count as one selection.
            if (itemList.contains(baselineEntry)) {
                itemList.remove(baselineEntry)
            } else {
                itemList.add(baselineEntry)
            }

            //listener for the activity
            if (listener != null) {
                listener?.onSelectionCountChanged(itemList.size)
            }
        }

        /**
         * Called when a list item was clicked.
         * The detail section of the item is displayed or hidden.
         *
         * @param baselineEntry The original baseline entry connected to this view
         * @param clickedView   The view which was clicked
         */
        private fun onItemClick(baselineEntry: BaselineItem, clickedView: View) {
            //listener for the activity
            if (listener != null) {
                // The activity is notified before the expand state flips.
                listener?.onItemClicked(baselineEntry, itemView)
            }
            // Each click alternates between showing and hiding the description, with the arrow
            // matching the state.
            expanded = !expanded

            if (expanded) {
                descriptionContainer.visibility = View.VISIBLE
                openIndicator.setImageResource(R.drawable.ic_keyboard_arrow_up_grey_24dp)
            } else {
                descriptionContainer.visibility = View.GONE
                openIndicator.setImageResource(R.drawable.ic_keyboard_arrow_down_grey_24dp)
            }
        }

        /**
         * Called when the state of the CheckBox changed
         * The item gets selected or deselected and the listener gets a notification about this event
         *
         * @param baselineEntry The original baseline entry connected to this view
         * @param buttonView    The checkbox whose state changed
         * @param isChecked     The new state of the checkbox
         */
        private fun onCheckChanged(baselineEntry: BaselineItem, buttonView: CompoundButton, isChecked: Boolean) {
            // Flips membership regardless of isChecked; each check change flips it once.
            toggleSelection(baselineEntry)

            if (listener != null) {
                // Runs after the count update, so the listener has already received the new
                // selection size.
                listener?.onItemChecked(baselineEntry, itemView, isChecked)
            }
        }

        fun bind(entry: BaselineItem) {
            item = entry
            expanded = false
            descriptionContainer.visibility = View.GONE
            openIndicator.setImageResource(R.drawable.ic_keyboard_arrow_down_grey_24dp)
        }

        @SuppressLint("ClickableViewAccessibility")
        fun setupListeners() {
            // If bind was not called first, no listeners are attached.
            val baselineEntry = item

            if (baselineEntry != null) {
                //listen to click on the item view
                itemView.setOnClickListener { view -> onItemClick(baselineEntry, view) }
                //show this entry's selection, without the listener of the previous entry
                selectBox.setOnCheckedChangeListener(null)
                selectBox.isChecked = itemList.contains(baselineEntry)
                //listen to click on the checkbox
                selectBox.setOnCheckedChangeListener { buttonView, isChecked -> onCheckChanged(baselineEntry, buttonView, isChecked) }
            }
        }
    }

    interface SelectionListener {
        fun onItemChecked(item: BaselineItem, view: View, isChecked: Boolean)
        fun onItemClicked(item: BaselineItem, view: View)
        fun onSelectionCountChanged(amount: Int)
    }
}
