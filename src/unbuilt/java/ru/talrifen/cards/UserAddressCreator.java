package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.identity.intents.model.UserAddress;

/**
 * Rebuilds a UserAddress from a parcel of tagged fields. It reads where the object ends, then
 * reads one header per field until that position and stores each known field by its id. Ids 2 to
 * 13, 15 and 16 are strings and id 14 is a boolean. Unknown ids are skipped, so extra fields do
 * not break reading. Each local is named after its field id.
 */
public final class UserAddressCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelHelper.readObjectEnd(parcel);
      // These defaults remain when the parcel lacks a field. Id 1 has no case, so the default
      // branch skips it.
      String field2 = null;
      String field3 = null;
      String field4 = null;
      String field5 = null;
      String field6 = null;
      String field7 = null;
      String field8 = null;
      String field9 = null;
      String field10 = null;
      String field11 = null;
      String field12 = null;
      String field13 = null;
      boolean field14 = false;
      String field15 = null;
      String field16 = null;

      // Each iteration must consume exactly one whole field, by reading or skipping it. Otherwise
      // the next readInt would not land on a header.
      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // the low 16 bits of the header hold the field id
         switch(65535 & header) {
         case 2:
            field2 = ParcelHelper.readStringField(parcel, header);
            break;
         case 3:
            field3 = ParcelHelper.readStringField(parcel, header);
            break;
         case 4:
            field4 = ParcelHelper.readStringField(parcel, header);
            break;
         case 5:
            field5 = ParcelHelper.readStringField(parcel, header);
            break;
         case 6:
            field6 = ParcelHelper.readStringField(parcel, header);
            break;
         case 7:
            field7 = ParcelHelper.readStringField(parcel, header);
            break;
         case 8:
            field8 = ParcelHelper.readStringField(parcel, header);
            break;
         case 9:
            field9 = ParcelHelper.readStringField(parcel, header);
            break;
         case 10:
            field10 = ParcelHelper.readStringField(parcel, header);
            break;
         case 11:
            field11 = ParcelHelper.readStringField(parcel, header);
            break;
         case 12:
            field12 = ParcelHelper.readStringField(parcel, header);
            break;
         case 13:
            field13 = ParcelHelper.readStringField(parcel, header);
            break;
         case 14:
            field14 = ParcelHelper.readBooleanField(parcel, header);
            break;
         case 15:
            field15 = ParcelHelper.readStringField(parcel, header);
            break;
         case 16:
            field16 = ParcelHelper.readStringField(parcel, header);
            break;
         default:
            ParcelHelper.skipField(parcel, header);
         }
      }

      ParcelHelper.ensureAtEnd(parcel, end);
      // Arguments go in field-id order. Swapping two string ids would still compile but put values
      // in the wrong constructor parameters.
      return new UserAddress(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16);
   }

   @Override
   public final Object[] newArray(int size) {
      // Returns a UserAddress array of the given size, with every entry null.
      return new UserAddress[size];
   }
}
