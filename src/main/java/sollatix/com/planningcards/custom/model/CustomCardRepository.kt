/*
 * Wraps CustomCardItemDao in a single process-wide instance so that callers share one access point
 * to the custom cards. Every method forwards to the DAO without caching anything.
 */
package sollatix.com.planningcards.custom.model

import androidx.lifecycle.LiveData

class CustomCardRepository private constructor(private val dao: CustomCardItemDao) {

    @Suppress("unused")
    private val tag = CustomCardRepository::class.java.simpleName

    fun addItem(item: CustomCardItem) {
        dao.insert(item)
    }

    fun getCount(): Int {
        return dao.count()
    }

    fun removeAll() {
        dao.deleteAll()
    }

    fun getPositionOf(item: CustomCardItem):Int {
        return dao.getPositionById(item.id)
    }

    fun getItems(): LiveData<List<CustomCardItem>> {
        return dao.getAllItems()
    }

    fun getItemsLive(): LiveData <List<CustomCardItem>> {
        return dao.getAllItemsLive()
    }

    fun removeItem(item: CustomCardItem) {
        dao.delete(item)
    }

    // Stores each item's index in the list as its new position.
    fun updatePositions(itemList: List<CustomCardItem>) {
        for (index in itemList.indices) {
            val item = itemList[index]
            dao.updatePosition(item.id, index)
        }
    }

    companion object {
        @Volatile
        private var instance: CustomCardRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the second check inside synchronized stops two threads from each building an instance.
         * After the first call, the itemDao argument is ignored.
         */
        fun getInstance(itemDao: CustomCardItemDao): CustomCardRepository {
            return instance ?: synchronized(this) {
                instance ?: CustomCardRepository(itemDao).also {
                    instance = it
                }
            }
        }

    }
}
