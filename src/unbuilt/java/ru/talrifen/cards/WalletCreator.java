/*
 * Rebuilds a WalletRequest from a Parcel in the tagged-field layout. After the object header is
 * validated and its end position found, the loop reads int headers until that end. The low 16 bits
 * of each header pick the field, and unknown ids are skipped. Fields never seen keep their
 * defaults of null or false. ensureAtEnd then checks that reading stopped at the end position.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class WalletCreator implements Parcelable.Creator
{ 
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = ParcelReader.validateObjectHeader(parcel);
        String firstString = null;
        String secondString = null;
        String thirdString = null;
        ArrayList<Integer> cardNetworks = null;
        ArrayList<Integer> paymentMethods = null;
        boolean required = false;
        do
        {
            if (parcel.dataPosition() >= end)
            {
                break;
            }
            int header = parcel.readInt();
            // The full header is still handed to each ParcelReader call, and only its low 16 bits
            // pick the case. A repeated id overwrites the earlier value, so the last one wins.
            switch (0xffff & header)
            {
            default:
                ParcelReader.skipUnknownField(parcel, header);
                break;
                
            case 2: // '\002'
                cardNetworks = ParcelReader.readIntegerList(parcel, header);
                break;
                
            case 4: // '\004'
                firstString = ParcelReader.readString(parcel, header);
                break;
                
            case 5: // '\005'
                secondString = ParcelReader.readString(parcel, header);
                break;
                
            case 6: // '\006'
                paymentMethods = ParcelReader.readIntegerList(parcel, header);
                break;
                
            case 7: // '\007'
                required = ParcelReader.readBoolean(parcel, header);
                break;
                
            case 8: // '\b'
                thirdString = ParcelReader.readString(parcel, header);
                break;
            }
        } while (true);
        ParcelReader.ensureAtEnd(parcel, end);
        // The constructor order differs from the id order. The ids fill the arguments in the order
        // 2, 4, 5, 6, 7, 8.
        return new WalletRequest(cardNetworks, firstString, secondString, paymentMethods, required, thirdString);
    }
    
    @Override
    public final Object[] newArray(int i)
    {
        return new WalletRequest[i];
    }
}
