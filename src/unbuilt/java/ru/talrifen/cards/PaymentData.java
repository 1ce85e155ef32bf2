/*
 * Holds payment result fields and carries them through an Intent as a byte-array extra. toIntent
 * writes the object with writeToParcel, marshals the parcel to bytes and stores them under a fixed
 * key. fromIntent unmarshals those bytes into a fresh Parcel, rewinds it and hands it to CREATOR.
 * writeToParcel tags each field with an id from 1 to 8 inside an object header, so any reader that
 * matches these ids must stay in step with it.
 */
package ru.talrifen.cards;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.identity.intents.model.UserAddress;

public final class PaymentData extends ParcelableBase implements PaymentDataModel {

    public static final Parcelable.Creator<PaymentData> CREATOR = new PaymentDataCreator();
    public String email;
    public PaymentMethod paymentMethod;
    public UserAddress shippingAddress;
    public CardInfo cardInfo;
    public String description;
    public Bundle extras;
    public String transactionId;
    public Bundle metadata;

    public PaymentData(String email, PaymentMethod paymentMethod, UserAddress shippingAddress, CardInfo cardInfo,
            String description, Bundle extras, String transactionId, Bundle metadata) {
        this.email = email;
        this.paymentMethod = paymentMethod;
        this.shippingAddress = shippingAddress;
        this.cardInfo = cardInfo;
        this.description = description;
        this.extras = extras;
        this.transactionId = transactionId;
        this.metadata = metadata;
    }

    public PaymentData() {
    }

    public static PaymentData fromIntent(Intent intent) {
        Parcelable.Creator<PaymentData> creator = CREATOR;
        byte[] bytes = intent.getByteArrayExtra("com.google.android.gms.wallet.PaymentData");
        PaymentData result;
        // An intent without the extra yields null rather than an exception.
        if (bytes == null) {
            result = null;
        } else {
            DoubleCheck.checkNotNull(creator);
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            // Unmarshalling leaves the read position at the end, so it is reset to 0 before the
            // creator reads.
            parcel.setDataPosition(0);
            result = creator.createFromParcel(parcel);
            parcel.recycle();
        }
        return result;
    }

    public final void toIntent(Intent intent) {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        // The marshalled bytes are taken out before the parcel goes back to the pool.
        parcel.recycle();
        intent.putExtra("com.google.android.gms.wallet.PaymentData", bytes);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // finishObjectHeader needs the header position returned here to close the object once all
        // eight fields are written.
        int i = DoubleCheck.beginObjectHeader(dest);
        DoubleCheck.writeString(dest, 1, email, false);
        DoubleCheck.writeParcelable(dest, 2, paymentMethod, flags, false);
        DoubleCheck.writeParcelable(dest, 3, shippingAddress, flags, false);
        DoubleCheck.writeParcelable(dest, 4, cardInfo, flags, false);
        DoubleCheck.writeString(dest, 5, description, false);
        DoubleCheck.writeBundle(dest, 6, extras, false);
        DoubleCheck.writeString(dest, 7, transactionId, false);
        DoubleCheck.writeBundle(dest, 8, metadata, false);
        DoubleCheck.finishObjectHeader(dest, i);

    }
}
