/*
 * Lets the user reorder RecyclerView items by dragging in all four directions. Long-press dragging
 * and swiping are both off, so a drag must be started explicitly. Each step in onMove is passed on
 * to moveItem so the list can reorder live, while the first source and latest target are kept in
 * fields. When the item is released, clearView reports the net move once through commitMove and
 * resets both fields. Every holder used here must implement ItemTouchViewHolder.
 */
package sollatix.com.planningcards.custom.dragdrop

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * ItemTouchHelper callback so the user can drag items and change their order.
 */
class ItemTouchCallback(
    private val moveListener: ItemMoveListener
) : ItemTouchHelper.Callback() {
    private val tag = ItemTouchCallback::class.java.simpleName
    /**
     * Stays -1 between gestures; it holds the position where the current drag began.
     */
    private var fromPosition: Int = -1
    private var toPosition: Int = -1

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Swipe flags are 0, so only drag movement is allowed.
        return ItemTouchHelper.Callback.makeMovementFlags(LIST_DRAG, 0)
    }

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {

        // Move only within the same view type.
        if (source.itemViewType != target.itemViewType) {
            return false
        }
        val srcPosition = source.absoluteAdapterPosition
        val targetPosition = target.absoluteAdapterPosition
        // Only the first step of a gesture sets this. Dragging from 2 to 3 and then to 4 calls
        // moveItem(2,3) and moveItem(3,4), and then commitMove(2,4) on release.
        if(fromPosition == -1) {
            fromPosition = srcPosition
        }
        toPosition = targetPosition
        moveListener.moveItem(srcPosition, targetPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // The cast throws ClassCastException if the holder does not implement
            // ItemTouchViewHolder. On idle, viewHolder may be null, which is why it is only cast
            // here.
            val itemViewHolder = viewHolder as ItemTouchViewHolder
            itemViewHolder.onItemSelected()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // inform view holders an item is released
        val itemViewHolder = viewHolder as ItemTouchViewHolder
        itemViewHolder.onItemClear()

        // commit the move if the item ended at another position
        if(fromPosition != -1 && toPosition != -1 && fromPosition != toPosition) {
            moveListener.commitMove(fromPosition, toPosition)
        }
        // The reset lets the next gesture record its own starting position.
        fromPosition = -1
        toPosition = -1
    }

    companion object {
        private const val LIST_DRAG = ItemTouchHelper.START or ItemTouchHelper.END or
                ItemTouchHelper.UP or ItemTouchHelper.DOWN
    }
}
