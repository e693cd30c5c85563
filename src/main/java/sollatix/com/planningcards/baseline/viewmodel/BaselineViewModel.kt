/*
 * Exposes the repository's stored baseline items as observable data and runs repository calls in
 * coroutines on GlobalScope. items mirrors repository.allItems through a mediator. Lookups,
 * counts, deleteAll and bulk insert return a Deferred that the caller must await for the result or
 * completion. Single inserts, updates, deletes and position updates are fire-and-forget. None of
 * these jobs is tied to the ViewModel, so clearing it does not cancel them.
 */
package sollatix.com.planningcards.baseline.viewmodel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import sollatix.com.planningcards.baseline.model.BaselineItem
import sollatix.com.planningcards.baseline.model.BaselineRepository

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class BaselineViewModel(private val repository: BaselineRepository) : ViewModel() {

    private val tag = BaselineViewModel::class.java.simpleName

    val items = MediatorLiveData<List<BaselineItem>>()

    private val allItems: LiveData<List<BaselineItem>> = repository.allItems

    init {
        // A MediatorLiveData only watches its sources while it has an active observer, so items
        // stays unset until the UI observes it.
        items.addSource(allItems) { list -> publishItems(list) }
    }

    /**
     * Null lists are dropped, so observers keep the last non-null list.
     */
    private fun publishItems(list: List<BaselineItem>?) {
        if (list != null) {
            items.value = list
        }
    }

    fun deleteAll(): Deferred<Int> {
        Log.d(tag, "delete all entries from table")
        return GlobalScope.async(Dispatchers.IO) {
            repository.deleteAll()
        }
    }

    fun deleteItem(item: BaselineItem?) {
        if (item == null) {
            return
        }
        // No dispatcher is given, so this runs on GlobalScope's default, Dispatchers.Default, not
        // IO like the other calls.
        GlobalScope.async {
            repository.delete(item)
        }
    }

    fun getItemById(id: Long): Deferred<BaselineItem?> {
        Log.d(tag, "get item by id $id")
        return GlobalScope.async(Dispatchers.IO) {
            repository.findById(id)
        }
    }

    fun getItemCount(): Deferred<Int> {
        return GlobalScope.async(Dispatchers.IO) {
            repository.getCount()
        }

    }

    fun insertBaselineItem(item: BaselineItem) {
        Log.d(tag, "insert item with value into db ${item.itemValue}")
        GlobalScope.async(Dispatchers.IO) {
            Log.d(tag, "Insert item in db")
            repository.addCustomItem(item)
        }
    }

    /**
     * The parameter shadows the items property; only the passed list goes to
     * repository.replaceAll.
     */
    fun insertBaselineItems(items: List<BaselineItem>): Deferred<Unit> {
        Log.d(tag, "bulk insert items")
        return GlobalScope.async(Dispatchers.IO) {
            repository.replaceAll(items)
        }
    }

    /**
     * Updates go through repository.update, which changes the stored row with the item's id.
     */
    fun updateBaselineItem(item: BaselineItem) {
        Log.d(tag, "update custom card in db $item")
        GlobalScope.async(Dispatchers.IO) {
            repository.update(item)
        }
    }

    fun updateBaselinePositions(itemList: List<BaselineItem>) {
        GlobalScope.async(Dispatchers.IO) {
            repository.updatePositions(itemList)
        }
    }
}
