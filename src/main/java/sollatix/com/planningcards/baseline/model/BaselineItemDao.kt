/*
 * Room data access for the baseline table: a live list ordered by position, a count and the
 * highest position, inserts with either a replace or an ignore conflict policy, and position
 * updates, lookups and deletes by id.
 */
package sollatix.com.planningcards.baseline.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface BaselineItemDao {

    @get:Query("SELECT count(id) FROM baseline")
    val count: Int

    /**
     * Room returns LiveData that emits again whenever the table changes.
     */
    @Query("SELECT * FROM baseline ORDER BY position ASC")
    fun getAllItems(): LiveData<List<BaselineItem>>

    @get:Query("SELECT MAX(position) FROM baseline")
    val maxPosition: Int

    /**
     * An item whose id already exists overwrites that row; an id of 0 stores a new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(task: BaselineItem?)

    /**
     * Unlike insert, an existing row with the same id is kept and the new item is dropped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertCustom(task: BaselineItem?)

    /**
     * The row with a matching id is overwritten in full.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(task: BaselineItem?)

    @Query("DELETE FROM baseline WHERE id = :id")
    fun deleteById(id: Long): Int

    @Query("DELETE FROM baseline")
    fun deleteAll(): Int

    @Query("Select * from baseline where id = :id")
    fun findById(id: Long): BaselineItem?

    @Query("UPDATE baseline SET position = :position WHERE id = :id")
    fun updatePosition(id: Long, position: Int)

    @Query("SELECT position FROM baseline where id = :id")
    fun getPositionById(id: Long): Int

    /**
     * Each item replaces the row with its id or is added as a new row. Rows whose ids are not in
     * the list stay in the table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceAll(items: List<BaselineItem>)
}
