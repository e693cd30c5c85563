/*
 * Hooks a row holder implements to react when a drag or swipe starts and ends.
 */
package sollatix.com.planningcards.baseline.dragdrop

interface ItemTouchViewHolder {
    fun onItemSelected()
    fun onItemClear()
}
