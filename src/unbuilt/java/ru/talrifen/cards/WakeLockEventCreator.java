/*
 * Rebuilds a WakeLockEvent from a Parcel laid out as a run of tagged fields. validateObjectHeader
 * yields the position where the object ends. Each loop turn then reads an int header whose low 16
 * bits pick the field, and the matching ParcelFieldCodec reader takes the value. Ids with no case
 * are passed to skipUnknownField. Fields absent from the parcel keep their zero, false or null
 * defaults, and ensureAtEnd is given end before the event is built.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.ArrayList;

public final class WakeLockEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is an absolute data position, and the loop reads headers only while the position is
        // below it.
        int end = ParcelFieldCodec.validateObjectHeader(parcel);
        // These defaults stand in for absent fields, so a parcel lacking field 18, for example,
        // yields isPrecise false.
        long timeMillis = 0L;
        long elapsedRealtime = 0L;
        long timeout = 0L;
        String wakeLockName = null;
        ArrayList<String> callingPackages = null;
        String eventKey = null;
        String secondaryWakeLockName = null;
        String hostPackageName = null;
        String codePackage = null;
        int versionCode = 0;
        int eventType = 0;
        int wakeLockType = 0;
        int deviceState = 0;
        float beginPowerPercentage = 0.0f;
        boolean isPrecise = false;
        while (parcel.dataPosition() < end) {
            // The whole header, not only the masked id, is handed to each reader.
            int readInt = parcel.readInt();
            // Masking with 65535 keeps the low 16 bits, so a header of 0x00080004 gives id 4, the
            // wake lock name.
            switch (65535 & readInt) {
                case 1:
                    versionCode = ParcelFieldCodec.readInt(parcel, readInt);
                    // continue goes straight to the next header, so each field is read once per
                    // header in whatever order the parcel holds.
                    continue;
                case 2:
                    timeMillis = ParcelFieldCodec.readLong(parcel, readInt);
                    continue;
                case 4:
                    wakeLockName = ParcelFieldCodec.createString(parcel, readInt);
                    continue;
                case 5:
                    wakeLockType = ParcelFieldCodec.readInt(parcel, readInt);
                    continue;
                case 6:
                    callingPackages = ParcelFieldCodec.createStringList(parcel, readInt);
                    continue;
                case 8:
                    elapsedRealtime = ParcelFieldCodec.readLong(parcel, readInt);
                    continue;
                case 10:
                    secondaryWakeLockName = ParcelFieldCodec.createString(parcel, readInt);
                    continue;
                case 11:
                    eventType = ParcelFieldCodec.readInt(parcel, readInt);
                    continue;
                case 12:
                    eventKey = ParcelFieldCodec.createString(parcel, readInt);
                    continue;
                case 13:
                    hostPackageName = ParcelFieldCodec.createString(parcel, readInt);
                    continue;
                case 14:
                    deviceState = ParcelFieldCodec.readInt(parcel, readInt);
                    continue;
                case 15:
                    beginPowerPercentage = ParcelFieldCodec.readFloat(parcel, readInt);
                    continue;
                case 16:
                    timeout = ParcelFieldCodec.readLong(parcel, readInt);
                    continue;
                case 17:
                    codePackage = ParcelFieldCodec.createString(parcel, readInt);
                    continue;
                case 18:
                    isPrecise = ParcelFieldCodec.readBoolean(parcel, readInt);
                    continue;
                // Ids with no case, such as 3, 7 and 9, reach here with their header so the loop
                // can move on to the next one.
                default:
                    ParcelFieldCodec.skipUnknownField(parcel, readInt);
                    continue;
            }
        }
        ParcelFieldCodec.ensureAtEnd(parcel, end);
        // Argument order differs from id order: eventType, id 11, is third and wakeLockName, id 4,
        // is fourth. Any change must follow WakeLockEvent's constructor, not the ids.
        return new WakeLockEvent(versionCode, timeMillis, eventType, wakeLockName, wakeLockType, callingPackages, eventKey,
                elapsedRealtime, deviceState, secondaryWakeLockName, hostPackageName, beginPowerPercentage, timeout,
                codePackage, isPrecise);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of i null slots typed as WakeLockEvent, as Parcelable.Creator's
        // newArray contract expects.
        return new WakeLockEvent[i];
    }
}
