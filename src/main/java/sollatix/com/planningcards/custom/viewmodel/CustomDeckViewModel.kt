/*
 * Keeps the card list shown in the custom deck screen. It merges two repository LiveData sources,
 * one for each sort order, and passes through only emissions from the source that matches
 * sortOrder. Writes are launched on the IO dispatcher and not awaited. Their effect reaches
 * cardList only through later emissions from the observed sources. sortBy changes the order and
 * pushes a sorted snapshot right away.
 */
package sollatix.com.planningcards.custom.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import sollatix.com.planningcards.custom.model.CustomCardItem
import sollatix.com.planningcards.custom.model.CustomCardRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CustomDeckViewModel(
    private val repository: CustomCardRepository
) : ViewModel() {
    private val tag = CustomDeckViewModel::class.java.simpleName

    private val ascendingCards: LiveData<List<CustomCardItem>> = repository.getItems()
    private val descendingCards: LiveData<List<CustomCardItem>> = repository.getItemsLive()

    private var sortOrder: SortOrder = SortOrder.ASCENDING

    val cardList = MediatorLiveData<List<CustomCardItem>>()

    private class DescendingComparator : Comparator<CustomCardItem> {
        override fun compare(first: CustomCardItem?, second: CustomCardItem?): Int {
            // With the arguments swapped, positions 1 and 3 give compareValues(3,1) > 0, so 3
            // comes first. Null positions sort last here and first in ascending order.
            return compareValues(second?.position, first?.position)
        }
    }
    private class AscendingComparator : Comparator<CustomCardItem> {
        override fun compare(first: CustomCardItem?, second: CustomCardItem?): Int {
            return compareValues(first?.position, second?.position)
        }
    }
    enum class SortOrder { ASCENDING, DESCENDING }

    init {
        // Both sources stay attached while cardList is observed. Each emission is dropped unless
        // its order matches sortOrder at that moment.
        cardList.addSource(ascendingCards) {
            updateAscending(it)
        }
        cardList.addSource(descendingCards) {
            updateDescending(it)
        }
    }

    private fun updateAscending(list: List<CustomCardItem>?) {
        if(sortOrder == SortOrder.ASCENDING && list != null) {
            cardList.value = list
        }
    }

    private fun updateDescending(list: List<CustomCardItem>?) {
        if(sortOrder == SortOrder.DESCENDING && list != null) {
            cardList.value = list
        }
    }

    fun insertCard(item: CustomCardItem) {
        Log.d(tag, "insert item with value into db ${item.cardValue}")
        GlobalScope.launch(Dispatchers.IO) {
            Log.d(tag, "Insert item in db")
            repository.addItem(item)
        }
    }

    fun updateCard(item: CustomCardItem) {
        Log.d(tag, "update custom card in db $item")
        GlobalScope.launch(Dispatchers.IO) {
            repository.addItem(item)
        }
    }

    fun updateCardPositions(itemList: List<CustomCardItem>) {
        GlobalScope.launch(Dispatchers.IO) {
            repository.updatePositions(itemList)
        }
    }

    fun deleteAll() {
        Log.d(tag, "delete all entries from table")
        GlobalScope.launch(Dispatchers.IO) {
            repository.removeAll()
        }
    }

    /**
     * A null item is ignored.
     */
    fun deleteItem(item: CustomCardItem?) {
        if(item == null) {
            return
        }

        GlobalScope.launch(Dispatchers.IO) {
            repository.removeItem(item)
        }
    }

    /**
     * Positions are SortOrder ordinals, so any value other than 0 or 1 changes nothing.
     */
    fun sortBy(position: Int) {
        when(position) {
            SortOrder.ASCENDING.ordinal -> {
                // If this source has no value yet, cardList is left as it is. sortOrder still
                // switches, so the source's next emission fills the list.
                ascendingCards.value?.sortedWith(AscendingComparator())?.let {
                    cardList.value = it
                }
                sortOrder = SortOrder.ASCENDING
            }
            SortOrder.DESCENDING.ordinal -> {
                descendingCards.value?.sortedWith(DescendingComparator())?.let {
                    cardList.value = it
                }
                sortOrder = SortOrder.DESCENDING
            }
        }
    }
}
