/*
 * Rebuilds a CommonWalletObject from a Parcel in the same tagged-field layout as WalletCreator.
 * Header ids 2 through 20 map to strings, an int state, a boolean, a single parcelable interval
 * and typed lists, and any other id is skipped. The loop stops at the end position from
 * validateObjectHeader, and ensureAtEnd then checks that the whole object was read.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wallet.wobs.CommonWalletObject;

import java.util.ArrayList;

public final class WalletObjectCreator implements Parcelable.Creator
{
    
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = ParcelReader.validateObjectHeader(parcel);
        String id = null;
        String classId = null;
        String name = null;
        String issuerName = null;
        String barcodeAlternateText = null;
        String barcodeType = null;
        String barcodeValue = null;
        String barcodeLabel = null;
        // The state defaults to 0 when id 10 is absent.
        int state = 0;
        WalletTimeInterval validTimeInterval = null;
        // Unlike the strings and the interval, every list field defaults to an empty ArrayList
        // rather than null. Callers therefore get an empty list for any list id not present in the
        // Parcel.
        ArrayList messages = new ArrayList();
        String fontColor = null;
        String backgroundColor = null;
        ArrayList locations = new ArrayList();
        boolean showLastUpdateTime = false;
        ArrayList labelValueRows = new ArrayList();
        ArrayList imageUris = new ArrayList();
        ArrayList textModules = new ArrayList();
        ArrayList linkUris = new ArrayList();
        do
        {
            if (parcel.dataPosition() >= end)
            {
                break;
            }
            int header = parcel.readInt();
            // The low 16 bits of the header select the field, so an id 1 or anything above 20 goes
            // to the default branch and is skipped. A repeated id replaces the earlier value.
            switch (0xffff & header)
            {
            default:
                ParcelReader.skipUnknownField(parcel, header);
                break;
                
            case 2: // '\002'
                id = ParcelReader.readString(parcel, header);
                break;
                
            case 3: // '\003'
                classId = ParcelReader.readString(parcel, header);
                break;
                
            case 4: // '\004'
                name = ParcelReader.readString(parcel, header);
                break;
                
            case 5: // '\005'
                issuerName = ParcelReader.readString(parcel, header);
                break;
                
            case 6: // '\006'
                barcodeAlternateText = ParcelReader.readString(parcel, header);
                break;
                
            case 7: // '\007'
                barcodeType = ParcelReader.readString(parcel, header);
                break;
                
            case 8: // '\b'
                barcodeValue = ParcelReader.readString(parcel, header);
                break;
                
            case 9: // '\t'
                barcodeLabel = ParcelReader.readString(parcel, header);
                break;
                
            case 10: // '\n'
                state = ParcelReader.readInt(parcel, header);
                break;
                
            case 11: // '\013'
                messages = ParcelReader.readTypedList(parcel, header, WalletMessage.CREATOR);
                break;
                
            case 12: // '\f'
                // The interval is read as a single Parcelable through WalletTimeInterval.CREATOR,
                // while the other object-valued ids are typed lists.
                validTimeInterval = ParcelReader.readParcelable(parcel, header, WalletTimeInterval.CREATOR);
                break;
                
            case 13: // '\r'
                locations = ParcelReader.readTypedList(parcel, header, LatLng.CREATOR);
                break;
                
            case 14: // '\016'
                fontColor = ParcelReader.readString(parcel, header);
                break;
                
            case 15: // '\017'
                backgroundColor = ParcelReader.readString(parcel, header);
                break;
                
            case 16: // '\020'
                labelValueRows = ParcelReader.readTypedList(parcel, header, WalletLabelValueRow.CREATOR);
                break;
                
            case 17: // '\021'
                showLastUpdateTime = ParcelReader.readBoolean(parcel, header);
                break;
                
            case 18: // '\022'
                // Ids 18 and 20 both hold WalletUriData lists, so only the header id decides
                // whether a list becomes imageUris or linkUris.
                imageUris = ParcelReader.readTypedList(parcel, header, WalletUriData.CREATOR);
                break;
                
            case 19: // '\023'
                textModules = ParcelReader.readTypedList(parcel, header, WalletTextModule.CREATOR);
                break;
                
            case 20: // '\024'
                linkUris = ParcelReader.readTypedList(parcel, header, WalletUriData.CREATOR);
                break;
            }
        } while (true);
        ParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow header-id order from 2 to 20, except that messages (11) comes
        // before validTimeInterval (12) and labelValueRows (16) comes before showLastUpdateTime
        // (17), matching the constructor's parameter list.
        return new CommonWalletObject(id, classId, name, issuerName, barcodeAlternateText, barcodeType, barcodeValue, barcodeLabel, state, messages, validTimeInterval, locations, fontColor, backgroundColor, labelValueRows, showLastUpdateTime, imageUris, textModules, linkUris);
    }

    
    @Override
    public final Object[] newArray(int i)
    {
        return new CommonWalletObject[i];
    }
}
