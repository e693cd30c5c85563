package sollatix.com.planningcards.custom.dragdrop

/**
 * View holder for an item that can be dragged.
 */
interface ItemTouchViewHolder {
    /**
     * Called when the [ItemTouchHelper] first registers an item as being moved or swiped.
     */
    fun onItemSelected()

    /**
     *  Called when the [ItemTouchHelper] has completed the move or swipe and the active item
     *  state should be cleared.
     */
    fun onItemClear()
}
