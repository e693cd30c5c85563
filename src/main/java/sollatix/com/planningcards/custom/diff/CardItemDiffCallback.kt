/*
 * Tells DiffUtil how to compare two lists of CustomCardItem. Two items count as the same card when
 * their id matches.
 */
package sollatix.com.planningcards.custom.diff

import androidx.recyclerview.widget.DiffUtil
import sollatix.com.planningcards.custom.DeckListAdapter
import sollatix.com.planningcards.custom.model.CustomCardItem

/**
 * Implementation of [DiffUtil.ItemCallback] for [CustomCardItem].
 */
class CardItemDiffCallback : DiffUtil.ItemCallback<CustomCardItem>() {
    private val tag = DeckListAdapter::class.java.simpleName

    override fun areItemsTheSame(oldItem: CustomCardItem, newItem: CustomCardItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: CustomCardItem, newItem: CustomCardItem): Boolean {
        // Contents count as unchanged only when CustomCardItem's equals reports the items equal;
        // when an id matches but this returns false, the row is rebound rather than moved.
        return oldItem == newItem
    }
}
