/*
 * A Parcelable list item with an id, text, an optional icon resource and an optional label color.
 * writeToParcel and ItemCreator must keep the same field order, and getIconDrawable resolves the
 * icon through a Context.
 */
package ru.talrifen.cards

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable

/** @param itemId Идентификатор элемента */
public open class ItemParcelable(
    public val itemId: Long,
    public val text: String,
    private val iconId: Int?,
    public val labelColor: Int?,
) : Parcelable {

    /** Drawable иконки, или null если не задана */
    public open fun getIconDrawable(context: Context): Drawable? {
        // A null iconId returns null here, and the check below also returns null for any id of
        // zero or less, so 0 never reaches getDrawableCompat.
        val drawableId = iconId ?: return null
        return if (drawableId > 0) {
            context.getDrawableCompat(drawableId)
        } else {
            null
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Fields are written as a long, then a string, then each nullable int preceded by a flag int.
     * createFromParcel reads in exactly this order, so reordering either side corrupts the read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(itemId)
        parcel.writeString(text)
        // A flag of 1 precedes the value, and a lone 0 means null. For example, iconId 7 writes 1
        // and then 7, while a null iconId writes only 0.
        if (iconId != null) {
            parcel.writeInt(1)
            parcel.writeInt(iconId)
        } else {
            parcel.writeInt(0)
        }
        if (labelColor != null) {
            parcel.writeInt(1)
            parcel.writeInt(labelColor)
        } else {
            parcel.writeInt(0)
        }
    }

    class ItemCreator : Parcelable.Creator<ItemParcelable> {

        override fun createFromParcel(source: Parcel): ItemParcelable = ItemParcelable(
            source.readLong(),
            source.readString()!!,
            if (source.readInt() != 0) source.readInt() else null,
            if (source.readInt() != 0) source.readInt() else null,
        )

        override fun newArray(size: Int): Array<ItemParcelable?> = arrayOfNulls(size)
    }

    public companion object {

        @JvmField
        public val CREATOR: Parcelable.Creator<ItemParcelable> = ItemCreator()
    }
}
