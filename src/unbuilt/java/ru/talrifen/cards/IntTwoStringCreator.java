/*
 * Rebuilds an IntTwoStringData from a parcel of tagged fields. It reads where the object ends,
 * then reads one header per field and dispatches on the field id until that position. Id 1
 * supplies the int and ids 2 and 3 the two strings. Unknown ids are skipped, and absent fields
 * stay 0 or null.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntTwoStringCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelHelper.readObjectEnd(parcel);
      String thirdField = null;
      String secondField = null;

      int number;
      int nextNumber;
      // The int carries across iterations through nextNumber, and only id 1 changes it. If id 1
      // appears twice, the last value read wins.
      for(number = 0; parcel.dataPosition() < end; number = nextNumber) {
         int header = parcel.readInt();
         // the low 16 bits of the header hold the field id
         switch(65535 & header) {
         case 1:
            nextNumber = ParcelHelper.readIntField(parcel, header);
            break;
         case 2:
            secondField = ParcelHelper.readStringField(parcel, header);
            nextNumber = number;
            break;
         case 3:
            thirdField = ParcelHelper.readStringField(parcel, header);
            nextNumber = number;
            break;
         default:
            ParcelHelper.skipField(parcel, header);
            nextNumber = number;
         }
      }

      ParcelHelper.ensureAtEnd(parcel, end);
      return new IntTwoStringData(number, secondField, thirdField);
   }

   @Override
   public final Object[] newArray(int size) {
      return new IntTwoStringData[size];
   }
}
