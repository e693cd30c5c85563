package sollatix.com.planningcards.custom.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "custom_cards")
data class CustomCardItem (
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val position: Int,
    var isSpecialCard: Boolean,
    val cardType: Int,
    var cardValue: String,
    var cardValueLayout: String,
    var cardBackgroundColor: Int,
    var cardAnimationLayout: String
) : Parcelable {
    override fun describeContents(): Int { return 0 }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(position)
        // The flag is written as an int, 1 or 0, and createFromParcel turns any nonzero int back
        // into true.
        parcel.writeInt(if (isSpecialCard) 1 else 0)
        parcel.writeInt(cardType)
        parcel.writeString(cardValue)
        parcel.writeString(cardValueLayout)
        parcel.writeInt(cardBackgroundColor)
        parcel.writeString(cardAnimationLayout)
    }

    companion object CREATOR : Parcelable.Creator<CustomCardItem> {
        override fun createFromParcel(parcel: Parcel): CustomCardItem {
            return CustomCardItem(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() !=0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CustomCardItem?> { return arrayOfNulls(size) }
    }
}
