/*
 * Room entity for the baseline table, which is also Parcelable so an item can be packed into an
 * Android Parcel and restored.
 */
package sollatix.com.planningcards.baseline.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

//Baseline item used for display
@Entity(tableName = "baseline")
data class BaselineItem(
    @PrimaryKey(autoGenerate = false)
    val id: Long,
    @ColumnInfo(name = "position")
    val position: Int,
    @ColumnInfo(name = "itemValue")
    var itemValue: String,
    @ColumnInfo(name = "title")
    var title: String,
    @ColumnInfo(name = "slogan")
    var slogan: String,
    @ColumnInfo(name = "description")
    var description: String,
    @ColumnInfo(name = "acceptance")
    val acceptance: String,
    @ColumnInfo(name = "baselineColor")
    var baselineColor: Int
):Parcelable {
    /**
     * Fields are read in exactly the order writeToParcel writes them. Both must change together.
     * The !! operator throws if a string was written as null.
     */
    constructor(p: Parcel) : this(p.readLong(),p.readInt(),p.readString()!!,p.readString()!!,p.readString()!!,p.readString()!!,p.readString()!!,p.readInt())

    override fun describeContents() = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeLong(id)
        p.writeInt(position)
        p.writeString(itemValue)
        p.writeString(title)
        p.writeString(slogan)
        p.writeString(description)
        p.writeString(acceptance)
        p.writeInt(baselineColor)
    }

    /**
     * The companion is named CREATOR to supply the creator object that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<BaselineItem> {
        override fun createFromParcel(p: Parcel) = BaselineItem(p)
        override fun newArray(i: Int) = arrayOfNulls<BaselineItem>(i)
    }
}
