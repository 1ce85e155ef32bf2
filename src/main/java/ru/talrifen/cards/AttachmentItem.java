/*
 * Parcelable attachment record that pairs a URI with a string id and a mutable int state, where
 * equality and hashing depend on the id alone. Items made from a URI each get a fresh random id,
 * while the no-argument constructor gives every placeholder the shared emptyId, so all
 * placeholders are equal.
 */
package ru.talrifen.cards;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.UUID;

public class AttachmentItem implements Parcelable {
    public static String emptyId = new UUID(0L, 0L).toString();
    public final String id;
    public final Uri uri;

    /**
     * State is carried through the parcel but ignored by equals and hashCode, so changing it never
     * changes an item's identity.
     */
    public int state;

    public AttachmentItem() {
        id = emptyId;
        uri = null;
    }

    /**
     * Two items built from the same URI still compare unequal, because each call draws a new
     * random UUID.
     */
    public AttachmentItem(Uri uri) {
        this.id = UUID.randomUUID().toString();
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || AttachmentItem.class != o.getClass()) {
            return false;
        }
        AttachmentItem that = (AttachmentItem) o;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns the text "null" when uri is null, as it is for the no-argument constructor.
        return String.valueOf(uri);
    }

    /**
     * Reads id, uri and state in the same order that writeToParcel writes them, so changing one
     * side without the other corrupts the fields.
     */
    public AttachmentItem(Parcel in) {
        id = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        state = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(uri, flags);
        dest.writeInt(state);
    }

    public static final Parcelable.Creator<AttachmentItem> CREATOR = new Parcelable.Creator<AttachmentItem>() {
        @Override
        public AttachmentItem createFromParcel(Parcel in) {
            return new AttachmentItem(in);
        }

        @Override
        public AttachmentItem[] newArray(int size) {
            return new AttachmentItem[size];
        }
    };
}
