package sollatix.com.planningcards.custom.dragdrop

import androidx.recyclerview.widget.RecyclerView

/**
 * Listener to start drag events when touching an item at a recycler view.
 */
interface DragStartListener {
    /**
     * Starts a drag explicitly, since ItemTouchCallback turns off long-press dragging.
     */
    fun startDrag(viewHolder: RecyclerView.ViewHolder)
}
