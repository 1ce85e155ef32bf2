/*
 * Holds a list of strings as a parcelable. writeToParcel opens an object, writes the list as field
 * id 1 and finishes the object at the recorded start. StringListParcelableCreator handles reading.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class StringListParcelable extends ParcelableBase {
   public static final Parcelable.Creator<StringListParcelable> CREATOR = new StringListParcelableCreator();
   public ArrayList<String> items;

   public StringListParcelable(ArrayList<String> items) {
      this.items = items;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int headerStart = ParcelHelper.beginObject(parcel);
      ParcelHelper.writeStringList(parcel, 1, this.items, false);
      ParcelHelper.finishObject(parcel, headerStart);
   }

   /**
    * Leaves items null.
    */
   public StringListParcelable() {
   }
}
