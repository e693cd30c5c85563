/*
 * Lists custom cards, drawing each card's colored background, its value as text or a drawable, and
 * a check mark when the card is selected; CardItemDiffCallback is used for diffing. A long press
 * starts a support action mode. In that mode, taps toggle cards in selectedItems, the mode title
 * shows the count, and delete hands the selection to the DeckActionListener. Outside that mode, a
 * tap asks the listener to edit the card when dragEnabled is true. Touching a card's drag
 * container asks the DragStartListener to begin a drag. moveItem only animates a move, and
 * commitMove reports it to the listener, which performs the real reorder. The card height is
 * measured once from a bound image's width and reused afterwards.
 */
package sollatix.com.planningcards.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import sollatix.com.planningcards.R
import sollatix.com.planningcards.custom.diff.CardItemDiffCallback
import sollatix.com.planningcards.custom.dragdrop.DragStartListener
import sollatix.com.planningcards.custom.dragdrop.ItemMoveListener
import sollatix.com.planningcards.custom.dragdrop.ItemTouchViewHolder
import sollatix.com.planningcards.custom.model.CustomCardItem

class DeckListAdapter(
    private val context: Context,
    private var listener: DeckActionListener?,
    dragListener: DragStartListener,
    private var dragEnabled: Boolean
) : ListAdapter<CustomCardItem, DeckListAdapter.CardViewHolder>(CardItemDiffCallback()),
    ItemMoveListener {

    private val tag: String = DeckListAdapter::class.java.name
    private var viewContext: Context? = context
    private var dragListener: DragStartListener? = dragListener
    /**
     * Shared by the action mode callback, the view holders and binding; it is cleared whenever the
     * action mode ends.
     */
    private val selectedItems = mutableListOf<CustomCardItem>()
    private var actionMode: ActionMode? = null
    /**
     * -1 means not yet measured, so the next bind registers a measurement.
     */
    private var cardHeight: Int = -1
    private var selectionMode: Boolean = false

    private val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            setSelectionMode(true)
            mode.menuInflater.inflate(R.menu.activity_custom_card_action_mode, menu)
            actionMode = mode
            // onCreateActionMode runs inside startSupportActionMode, so selection mode is already
            // on when the long-press handler goes on to select exactly one card.
            actionMode?.title = "1"
            listener?.onActionModeStart()
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.menu_custom_action_delete -> {
                    // The listener receives the live selectedItems list, which is cleared as soon
                    // as the call returns, so the listener must use it during the call.
                    listener?.onDeleteSelected(selectedItems)
                    selectedItems.clear()
                    // finish also runs onDestroyActionMode, which resets selection mode,
                    // rebinds every row and tells the listener the mode ended.
                    mode.finish()
                    setSelectionMode(false)

                    setSelectionMode(false)
                }

                // The up button drops the selection and closes the mode.
                android.R.id.home -> {
                    selectedItems.clear()
                    mode.finish()
                    setSelectionMode(false)
                }
            }
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Returning false tells the action mode that the menu was not changed.
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            setSelectionMode(false)
            selectedItems.clear()
            // Rebinds every row so that check marks disappear and the listeners see selection mode
            // as off.
            notifyDataSetChanged()
            listener?.onActionModeEnd()
        }
    }

    interface DeckActionListener {
        fun onItemMove(fromPosition: Int, toPosition: Int)
        fun onDeleteSelected(itemList: List<CustomCardItem>)
        fun onCardSelected(item: CustomCardItem, view: View)
        fun onCardEdit(item: CustomCardItem, view: View)
        fun onActionModeStart()
        fun onActionModeEnd()
    }

    fun setSelectionMode(value: Boolean) {
        selectionMode = value
    }

    fun resetCardHeight() {
        cardHeight = -1
    }

    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemTouchViewHolder {

        val dragContainer: RelativeLayout = itemView.findViewById(
            R.id.custom_card_drag_container
        )

        val imageView: ImageView = itemView.findViewById(
            R.id.custom_card_list_item_image
        )
        val text: TextView = itemView.findViewById(
            R.id.custom_card_list_item_text
        )
        val numberImage: ImageView = itemView.findViewById(
            R.id.custom_card_list_item_number
        )
        val checkButton: FloatingActionButton = itemView.findViewById(
            R.id.custom_card_list_item_checked
        )

        private var item: CustomCardItem? = null

        fun getItemView(): View {
            return itemView
        }

        fun setItem(value: CustomCardItem?) {
            item = value
        }

        fun getItem(): CustomCardItem? {
            return item
        }

        /**
         * Does nothing outside selection mode. Deselecting the last card finishes the action mode;
         * for example, with one card selected, tapping it leaves size 0 and ends the mode.
         */
        private fun toggleSelection(item: CustomCardItem, adapterPosition: Int) {
            if (isSelectionMode()) {
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item)
                    notifyItemChanged(adapterPosition)
                    if (selectedItems.size == 0){
                        actionMode?.finish()
                        actionMode = null
                    }
                } else {
                    selectedItems.add(item)
                    notifyItemChanged(adapterPosition)
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        fun bindListeners() {
            // Listeners capture the item from this bind; rebinding replaces them, so they always
            // refer to the holder's current item.
            val boundItem = item
            if (boundItem != null) {
                itemView.setOnClickListener {
                    if (dragEnabled && !isSelectionMode()) {
                        listener?.onCardEdit(boundItem, getItemView())
                    }

                    if (isSelectionMode()) {
                        // The position is read at click time, not at bind time.
                        toggleSelection(boundItem, absoluteAdapterPosition)
                    }

                }
                itemView.setOnLongClickListener {
                    // When already in selection mode, a long press only toggles the card, just as
                    // a tap does.
                    if (!isSelectionMode()) {
                        (getContext() as AppCompatActivity).startSupportActionMode(
                            actionModeCallback
                        )
                    }
                    toggleSelection(boundItem, absoluteAdapterPosition)
                    listener?.onCardSelected(boundItem, getItemView())

                    return@setOnLongClickListener true
                }

                dragContainer.setOnTouchListener { _, motionEvent ->

                    if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                        dragListener?.startDrag(this)
                    }

                    // Returning false leaves the event to the item's other handlers, such as the
                    // click listeners.
                    return@setOnTouchListener false
                }
            }
        }

        override fun onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY)
        }

        override fun onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT)
        }

        override fun toString(): String {
            return super.toString() + " '" + item + "'"
        }
    }

    /**
     * Only forwards the move; the listener rebuilds and submits the reordered list.
     */
    override fun commitMove(fromPosition: Int, toPosition: Int) {
        listener?.onItemMove(fromPosition, toPosition)
    }

    /**
     * Animates the row move only; the backing list stays unchanged until a new list is submitted.
     */
    override fun moveItem(fromPosition: Int, toPosition: Int) {
        notifyItemMoved(fromPosition, toPosition)
    }

    fun getContext(): Context {
        return this.context
    }

    /**
     * Copies the current list into a new mutable list that the caller may reorder.
     */
    fun getItems(): List<CustomCardItem> {
        val list = mutableListOf<CustomCardItem>()
        for (i in 0 until itemCount){
            list.add(getItem(i))
        }
        return list
    }

    fun isSelectionMode(): Boolean{
        return selectionMode
    }

    // Card height is derived once from the first measured image width (ratio 1.5).
    private fun measureOnPreDraw(holder: CardViewHolder) {
        holder.imageView.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removing the listener first makes it run once per registration; returning
                    // true lets the frame draw. Holders bound before the first pre-draw each
                    // register their own listener, and the last one to run sets cardHeight.
                    holder.imageView.viewTreeObserver.removeOnPreDrawListener(this)
                    val measuredWidth: Int = holder.imageView.measuredWidth
                    // For example, a width of 201 px gives 301.5, which Math.round turns into 302.
                    val scaledHeight = measuredWidth * 1.5F
                    cardHeight = Math.round(scaledHeight)
                    holder.imageView.minimumHeight = cardHeight
                    holder.text.minimumWidth = measuredWidth
                    holder.text.minimumHeight = cardHeight

                    return true
                }
            })

    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val current = getItem(position)

        holder.setItem(current)

        viewContext?.let {
            // The background drawable must contain a GradientDrawable layer with this id, or the
            // cast below fails. mutate gives each card its own state, so colors are not shared.
            val cardDrawable = ContextCompat.getDrawable(
                it,
                R.drawable.card_drawable_background
            )?.mutate() as LayerDrawable?
            val shape =
                cardDrawable?.findDrawableByLayerId(R.id.card_drawable_background_shape) as GradientDrawable
            shape.setColor(current.cardBackgroundColor)

            // Once measured, only the image's minimum height is reapplied; the text minimums are
            // set only during measurement.
            if (cardHeight == -1) {
                measureOnPreDraw(holder)
            } else {
                holder.imageView.minimumHeight = cardHeight
            }

            val value = current.cardValue
            val specialCard = current.isSpecialCard


            // A special card whose value is not one of the five predefined names shows that value
            // as text. Other special cards load the drawable named by cardValueLayout. Non-special
            // cards follow the same value test, except that a predefined value may show both text
            // and a drawable.
            if (specialCard && value.isNotEmpty()
                && value !in listOf("bomb", "mug", "question", "shirt", "infinity")
            ) {
                // custom text as card value
                Glide.with(it).clear(holder.numberImage)
                holder.text.text = current.cardValue
            } else if (specialCard) {
                // predefined card values
                holder.text.text = ""
                // getIdentifier looks up a drawable by name in the app package and returns 0 when
                // no such name exists.
                val resId = it.resources.getIdentifier(
                    (current.cardValueLayout),
                    "drawable", it.packageName
                )
                Glide.with(it).load(resId).into(holder.numberImage)
            } else if (value.isNotEmpty() && value !in listOf("bomb", "mug", "question", "shirt", "infinity")) {
                // custom text as card value
                Glide.with(it).clear(holder.numberImage)
                holder.text.text = current.cardValue
            } else {
                // predefined card values
                if (value.isNotEmpty()) {
                    holder.text.text = current.cardValue
                }
                if (current.cardValueLayout.isNotEmpty()) {
                    val resId = it.resources.getIdentifier(
                        (current.cardValueLayout),
                        "drawable", it.packageName
                    )
                    Glide.with(it).load(resId).into(holder.numberImage)
                }
            }

            cardDrawable?.invalidateDrawable(shape)
            holder.imageView.background = cardDrawable
            // setItem ran at the start of this bind, so the holder's item is non-null here.
            val item = holder.getItem()!!

            // The title gets the same selection count in both branches.
            if (selectedItems.contains(item)) {
                holder.checkButton.show()
                actionMode?.title = "${selectedItems.size}"
            } else {
                holder.checkButton.hide()
                actionMode?.title = "${selectedItems.size}"
            }
            holder.bindListeners()

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.custom_card_list_item,
            parent, false
        )
        return CardViewHolder(
            view
        )
    }

    /**
     * Cancels the Glide load and clears the text so that a reused holder starts without the old
     * card's value.
     */
    override fun onViewRecycled(holder: CardViewHolder) {
        Glide.with(getContext()).clear(holder.numberImage)
        holder.text.text = ""
        super.onViewRecycled(holder)
    }
}
