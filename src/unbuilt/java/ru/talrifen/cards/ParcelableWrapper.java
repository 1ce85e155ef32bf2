/*
 * Saves and restores the held form as raw bytes by passing it through a Parcel. toBytes writes the
 * form as a parcelable and wraps the marshalled bytes in a Snapshot. parseModel reverses this, and
 * restore copies the parsed result into the held form with updateFormWith. Errors in either
 * conversion give null instead of throwing. The pooled parcel is recycled in every case.
 */
package ru.talrifen.cards;

import android.os.Parcel;

public class ParcelableWrapper extends FormStateHolder<ParcelableWrapper.Snapshot> {
   public ParcelableWrapper(Form form) {
      super(form);
   }

   public static Form parseModel(ParcelableWrapper.Snapshot snapshot) {
      Parcel parcel = Parcel.obtain();

      Object result;
      try {
         parcel.unmarshall(snapshot.data, 0, snapshot.data.length);
         // Unmarshalling leaves the position at the end of the data, so it must be reset before
         // reading.
         parcel.setDataPosition(0);
         result = (Form)parcel.readParcelable(Form.class.getClassLoader());
      } catch (Exception e) {
         result = null;
      } finally {
         parcel.recycle();
      }

      return (Form)result;
   }

   public ParcelableWrapper.Snapshot toBytes() {
      Parcel parcel = Parcel.obtain();

      Object result;
      try {
         parcel.writeParcelable(this.form, 0);
         result = new ParcelableWrapper.Snapshot(parcel.marshall());
      } catch (Exception e) {
         result = null;
      } finally {
         parcel.recycle();
      }

      return (ParcelableWrapper.Snapshot)result;
   }

   public boolean restore(ParcelableWrapper.Snapshot snapshot) {
      if (snapshot == null) {
         // A null snapshot throws. Bytes that cannot be parsed only return false and leave the
         // form untouched.
         throw new IllegalArgumentException("Byte representation is null");
      } else {
         Form restored = parseModel(snapshot);
         if (restored != null) {
            this.form.updateFormWith(restored);
            return true;
         } else {
            return false;
         }
      }
   }

   public static class Snapshot {
      public byte[] data;

      public Snapshot(byte[] data) {
         this.data = data;
      }
   }
}
