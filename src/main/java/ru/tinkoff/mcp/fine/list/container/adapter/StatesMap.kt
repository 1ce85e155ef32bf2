/*
 * A map of fragment saved states, keyed by string, that can be written to a Parcel. writeToParcel
 * writes the entry count and then each key and state in turn. The Parcel constructor reads them
 * back in that same order.
 */
package ru.tinkoff.mcp.fine.list.container.adapter

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment

class StatesMap() : HashMap<String, Fragment.SavedState>(), Parcelable {

    constructor(parcel: Parcel) : this() {
        val size = parcel.readInt()
        repeat(size) {
            // Both !! throw if a key or state reads back as null.
            put(parcel.readString()!!, parcel.readParcelable<Fragment.SavedState>(Fragment.SavedState::class.java.classLoader)!!)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(size)
        for ((key, value) in this) {
            out.writeString(key)
            out.writeParcelable(value, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StatesMap> {
        override fun createFromParcel(parcel: Parcel): StatesMap = StatesMap(parcel)
        override fun newArray(size: Int): Array<StatesMap?> = arrayOfNulls(size)
    }
}
