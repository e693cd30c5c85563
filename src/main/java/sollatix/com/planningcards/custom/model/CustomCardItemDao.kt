/*
 * Declares the Room queries for the custom_cards table, and CustomCardRepository forwards to them.
 * Both list queries return rows sorted by position, wrapped in LiveData.
 */
package sollatix.com.planningcards.custom.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CustomCardItemDao {
    /**
     * REPLACE means inserting an item whose id already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: CustomCardItem)

    @Delete
    fun delete(item: CustomCardItem)

    @Query("SELECT * FROM custom_cards ORDER BY position")
    fun getAllItems(): LiveData<List<CustomCardItem>>

    @Query("SELECT * FROM custom_cards ORDER BY position")
    fun getAllItemsLive(): LiveData<List<CustomCardItem>>

    @Query("SELECT count(id) FROM custom_cards")
    fun count(): Int

    @Query("DELETE FROM custom_cards")
    fun deleteAll(): Int

    @Query("SELECT position FROM custom_cards WHERE id = :id")
    fun getPositionById(id: Long): Int

    @Query("UPDATE custom_cards SET position = :position WHERE id = :id")
    fun updatePosition(id: Long, position: Int)
}
