/*
 * Shows baseline items in a reorderable RecyclerView list, diffed by BaselineDiffCallback, and
 * turns taps, long presses, drags and swipes into calls on ListActionListener. For each row,
 * onBindViewHolder hands the item to the holder, fills the number and title, tints the number
 * badge with the item's color, and then wires listeners that capture that bound item. Touching the
 * drag handle asks DragStartListener to start a drag. Moves and swipes reported through
 * ItemTouchAdapter are only forwarded, so the shown order or content changes for good only when
 * the listener submits a new list.
 */
package sollatix.com.planningcards.baseline

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import sollatix.com.planningcards.R
import sollatix.com.planningcards.baseline.adapter.BaselineDiffCallback
import sollatix.com.planningcards.baseline.model.BaselineItem
import sollatix.com.planningcards.baseline.dragdrop.DragStartListener
import sollatix.com.planningcards.baseline.dragdrop.ItemTouchAdapter
import sollatix.com.planningcards.baseline.dragdrop.ItemTouchViewHolder

/**
 * The listener is nullable and every callback goes through a safe call, so while it is null, taps,
 * moves and swipes are silently dropped.
 */
class BaselineListAdapter(
        private val context: Context,
        private var listener: ListActionListener?,
        private val dragListener: DragStartListener
) : ListAdapter<BaselineItem, BaselineListAdapter.ListViewHolder>(BaselineDiffCallback()), ItemTouchAdapter {
    private val TAG = BaselineListAdapter::class.java.name
    private var viewContext: Context? = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.baseline_list_item, parent, false)

        return ListViewHolder(itemView)
    }

    inner class ListViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView),
            ItemTouchViewHolder {
        val backgroundContainer: RelativeLayout = rootView.findViewById(R.id.baseline_list_item_background)
        val dragContainer: RelativeLayout = rootView.findViewById(R.id.baseline_list_item_drag_container)
        val numberBackground: ImageView = rootView.findViewById(R.id.baseline_list_item_number_background)
        val numberText: TextView = rootView.findViewById(R.id.custom_card_list_item_number)
        val titleText: TextView = rootView.findViewById(R.id.baseline_list_item_title)
        private var item: BaselineItem? = null

        /**
         * A light gray background marks the row while it is selected for dragging or swiping;
         * onItemClear puts it back to transparent.
         */
        override fun onItemSelected() {
            rootView.setBackgroundColor(Color.LTGRAY)
        }

        override fun onItemClear() {
            rootView.setBackgroundColor(Color.TRANSPARENT)
        }

        /**
         * Only stores the item; setupListeners reads it, so this call must come first in each
         * bind.
         */
        fun bindItem(item: BaselineItem) {
            this.item = item
        }

        @SuppressLint("ClickableViewAccessibility")
        fun setupListeners() {
            // With no item bound, nothing is attached and the view keeps whatever listeners a
            // previous binding set.
            item?.let { item ->
                rootView.setOnClickListener { view -> listener?.onItemClick(item, rootView) }
                rootView.setOnLongClickListener { view ->
                    listener?.onItemLongClick(item, rootView)
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    true
                }
                // Dragging starts as soon as a finger touches the handle, without waiting for a
                // long press.
                dragContainer.setOnTouchListener { v: View, event: MotionEvent ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        dragListener.startDrag(this)
                    }

                    // Returning false leaves the touch unconsumed, so the view's other touch
                    // handling still sees it.
                    false
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        val item = getItem(position)

        holder.bindItem(item)
        viewContext?.let {
            // Set textviews
            holder.numberText.text = item.itemValue
            holder.titleText.text = item.title

            // Set background color of item indicator.
            tintBackground(holder.numberBackground, item.baselineColor)

            holder.setupListeners()
        }
    }

    override fun moveItem(fromPosition: Int, toPosition: Int) {
        // Reports the move only; the adapter's list stays in its old order until the listener
        // submits a reordered one.
        listener?.onItemMove(fromPosition, toPosition)
    }

    override fun swapItems(fromPosition: Int, toPosition: Int) {
        // Animates the row to its new slot without changing the underlying list data.
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun removeItem(position: Int) {
        // The row is not removed here; it stays until the listener submits a list without this
        // item.
        listener?.onItemSwiped(getItem(position))
    }

    fun getItems(): List<BaselineItem> {
        val items = ArrayList<BaselineItem>()
        val size = itemCount
        if (size > 0) {
            var i = 0
            // The post-increment checks i before raising it, so with size 3 the loop adds
            // getItem(0), getItem(1) and getItem(2) and stops when 3 < 3 fails.
            while (i++ < size) {
                items.add(getItem(i - 1))
            }
        }

        return items
    }

    private fun tintBackground(view: ImageView, color: Int) {
        // mutate gives this row its own drawable state, so setting one row's color does not
        // recolor other rows built from the same resource.
        val backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.card_drawable_baseline_list_item_background)?.mutate() as LayerDrawable?
        val cardShapeDrawable: GradientDrawable = backgroundDrawable?.findDrawableByLayerId(R.id.card_drawable_background_shape) as GradientDrawable
        cardShapeDrawable.setColor(color)
        backgroundDrawable!!.invalidateDrawable(cardShapeDrawable)
        view.background = backgroundDrawable
    }

    interface ListActionListener {
        fun onItemClick(item: BaselineItem, view: View)

        fun onItemLongClick(item: BaselineItem, view: View)

        fun onItemSwiped(item: BaselineItem)

        fun onItemMove(selectedItemPosition: Int, targetItemPosition: Int)
    }
}
