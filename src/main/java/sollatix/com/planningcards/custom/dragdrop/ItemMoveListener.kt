package sollatix.com.planningcards.custom.dragdrop

/**
 * Listener through which the [ItemTouchCallback] can inform the adapter about
 * move event.
 */
interface ItemMoveListener {
    /**
     * Called on every single step while a drag is in progress.
     */
    fun moveItem(fromPosition: Int, toPosition: Int)

    /**
     * Called once on release, spanning the whole drag.
     */
    fun commitMove(fromPosition: Int, toPosition: Int)
}
