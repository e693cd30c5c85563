/*
 * Tells DiffUtil how to compare two baseline lists: rows are matched by id, and a matched row is
 * redrawn only when its old and new items are not equal.
 */
package sollatix.com.planningcards.baseline.adapter

import androidx.recyclerview.widget.DiffUtil

import sollatix.com.planningcards.baseline.model.BaselineItem
import sollatix.com.planningcards.custom.DeckListAdapter

/**
 * Calculate the positions changes in baseline list.
 */
class BaselineDiffCallback : DiffUtil.ItemCallback<BaselineItem>() {
    private val tag = DeckListAdapter::class.java.simpleName

    override fun areItemsTheSame(oldItem: BaselineItem, newItem: BaselineItem): Boolean {
        return oldItem.id == newItem.id
    }

    /**
     * Only called for pairs that passed areItemsTheSame; it uses BaselineItem's equals, and false
     * makes the adapter rebind that row.
     */
    override fun areContentsTheSame(oldItem: BaselineItem, newItem: BaselineItem): Boolean {
        return oldItem == newItem
    }
}
