/*
 * Rebuilds a FullWallet from a Parcel written as a sequence of tagged fields. It first reads the
 * object header, which yields the end position. It then loops, reading one header int per field
 * and dispatching on the field id to the matching DoubleCheck reader for strings, string arrays,
 * parcelables or typed arrays. Unknown ids are skipped, so any field missing from the parcel stays
 * null. Finally the same end position is passed to ensureAtEnd before the eleven values go to the
 * FullWallet constructor.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.identity.intents.model.UserAddress;
import com.google.android.gms.wallet.FullWallet;

public final class FullWalletCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
      // The returned value acts as the end offset: fields are read while the parcel position is
      // below it.
      int validateObjectHeader = DoubleCheck.validateObjectHeader(parcel);
      String str = null;
      String str2 = null;
      ProxyCard proxyCard = null;
      String str3 = null;
      Address address = null;
      Address address2 = null;
      String[] strArr = null;
      UserAddress userAddress = null;
      UserAddress userAddress2 = null;
      InstrumentInfo[] instrumentInfos = null;
      PaymentMethodToken paymentMethodToken = null;
      while (parcel.dataPosition() < validateObjectHeader) {
          // The whole header int, not only its id, is handed to each reader along with the parcel.
          int readInt = parcel.readInt();
          // the field id is kept in the low 16 bits of the header
          switch (65535 & readInt) {
              // Ids run from 2 to 12; id 1 is not read here and goes to default like any unknown
              // id. For example, a header whose low 16 bits are 6 fills the first Address and 7
              // fills the second.
              case 2:
                  str = DoubleCheck.createString(parcel, readInt);
                  break;
              case 3:
                  str2 = DoubleCheck.createString(parcel, readInt);
                  break;
              case 4:
                  proxyCard = DoubleCheck.createParcelable(parcel, readInt, ProxyCard.CREATOR);
                  break;
              case 5:
                  str3 = DoubleCheck.createString(parcel, readInt);
                  break;
              case 6:
                  address = DoubleCheck.createParcelable(parcel, readInt, Address.CREATOR);
                  break;
              case 7:
                  address2 = DoubleCheck.createParcelable(parcel, readInt, Address.CREATOR);
                  break;
              case 8:
                  strArr = DoubleCheck.createStringArray(parcel, readInt);
                  break;
              case 9:
                  userAddress = DoubleCheck.createParcelable(parcel, readInt, UserAddress.CREATOR);
                  break;
              case 10:
                  userAddress2 = DoubleCheck.createParcelable(parcel, readInt, UserAddress.CREATOR);
                  break;
              case 11:
                  instrumentInfos = DoubleCheck.createTypedArray(parcel, readInt, InstrumentInfo.CREATOR);
                  break;
              case 12:
                  paymentMethodToken = DoubleCheck.createParcelable(parcel, readInt, PaymentMethodToken.CREATOR);
                  break;
              default:
                  // Skipping instead of failing lets a parcel carrying extra ids still be read.
                  DoubleCheck.skipUnknownField(parcel, readInt);
                  break;
          }
      }
      DoubleCheck.ensureAtEnd(parcel, validateObjectHeader);
      // Constructor arguments follow the field ids in order, from 2 through 12.
      return new FullWallet(str, str2, proxyCard, str3, address, address2, strArr, userAddress, userAddress2, instrumentInfos, paymentMethodToken);
  }

  @Override
  public final Object[] newArray(int i) {
      // Returns a typed FullWallet array of size i, as Parcelable.Creator needs for reading
      // arrays.
      return new FullWallet[i];
  }
}
