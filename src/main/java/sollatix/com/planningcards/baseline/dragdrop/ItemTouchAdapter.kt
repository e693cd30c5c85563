/*
 * Operations that the drag and swipe callback calls to reorder or delete list rows.
 */
package sollatix.com.planningcards.baseline.dragdrop

interface ItemTouchAdapter {
    fun moveItem(from: Int, to: Int)
    fun swapItems(from: Int, to: Int)
    fun removeItem(position: Int)
}
