package sollatix.com.planningcards.baseline.dragdrop

import androidx.recyclerview.widget.RecyclerView

/**
 * Lets a view holder ask for a drag to start.
 */
interface DragStartListener {
    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    fun startDrag(viewHolder: RecyclerView.ViewHolder)
}
