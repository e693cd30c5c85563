/*
 * A single shared repository that passes each call to BaselineItemDao. Only updatePositions adds
 * logic of its own. allItems is observed through LiveData, while the other methods return their
 * results directly from the DAO call.
 */
package sollatix.com.planningcards.baseline.model

import androidx.lifecycle.LiveData

class BaselineRepository private constructor(private val itemDao: BaselineItemDao) {
    private val className = BaselineRepository::class.java.simpleName

    /**
     * Each read calls the DAO again, so callers should keep the returned LiveData.
     */
    val allItems: LiveData<List<BaselineItem>>
        get() {
            return itemDao.getAllItems()
        }

    fun findById(id: Long): BaselineItem? {
        return itemDao.findById(id)
    }

    fun getCount(): Int {
        return itemDao.count
    }

    fun insert(item: BaselineItem) {
        itemDao.insert(item)
    }

    fun update(item: BaselineItem) {
        itemDao.update(item)
    }

    /**
     * Each item's stored position is rewritten to its index in the list, so [C,A,B] stores C=0,
     * A=1, B=2. For an empty list the range 0..-1 runs nothing.
     */
    fun updatePositions(itemList: List<BaselineItem>) {
        val count: Int = itemList.size - 1
        for (currentPosition in 0..count) {
            val item: BaselineItem = itemList[currentPosition]

            itemDao.updatePosition(item.id, currentPosition)
        }
    }

    fun addCustomItem(itemCustom: BaselineItem) {
        itemDao.insertCustom(itemCustom)
    }

    fun replaceAll(items: List<BaselineItem>) {
        itemDao.replaceAll(items)
    }

    fun getMaxPosition(): Int {
        return itemDao.maxPosition
    }

    fun getPositionOf(item: BaselineItem): Int {
        return itemDao.getPositionById(item.id)
    }

    fun deleteAll(): Int {
        return itemDao.deleteAll()
    }

    fun delete(item: BaselineItem): Int {
        return itemDao.deleteById(item.id)
    }

    companion object {
        @Volatile
        private var instance: BaselineRepository? = null
        /**
         * The volatile field is read first, and creation happens under the lock. Later calls
         * return the first instance and ignore the DAO they pass.
         */
        fun getInstance(itemDao: BaselineItemDao): BaselineRepository {
            return instance ?: synchronized(this) {
                instance ?: BaselineRepository(itemDao).also { instance = it }
            }
        }
    }
}
