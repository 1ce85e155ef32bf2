package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a list field: its key, the text shown and written as the field's string value,
 * an optional title above it, the value sent as the parameter, an optional help text, whether it
 * can be chosen, and an optional tag.
 */
public class ListItem implements Parcelable {

    public static final Parcelable.Creator<ListItem> CREATOR = new Parcelable.Creator<ListItem>() {
        @Override
        public ListItem createFromParcel(Parcel source) {
            return new ListItem(source);
        }

        @Override
        public ListItem[] newArray(int size) {
            return new ListItem[size];
        }
    };

    public final String key;

    public final String stringValue;

    public final String title;

    public final String parameterValue;

    public final String helpText;

    public final boolean enabled;

    public final String tag;

    public ListItem(String key, String stringValue, String title, String parameterValue,
                    String helpText, boolean enabled, String tag) {
        this.key = key;
        this.stringValue = stringValue;
        this.title = title;
        this.parameterValue = parameterValue;
        this.helpText = helpText;
        this.enabled = enabled;
        this.tag = tag;
    }

    /**
     * Fields are read in the same order writeToParcel writes them. Changing one order without the
     * other shifts every later field.
     */
    public ListItem(Parcel in) {
        key = in.readString();
        stringValue = in.readString();
        title = in.readString();
        parameterValue = in.readString();
        helpText = in.readString();
        // Any byte other than 1 reads as disabled.
        enabled = in.readByte() == 1;
        tag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(stringValue);
        dest.writeString(title);
        dest.writeString(parameterValue);
        dest.writeString(helpText);
        dest.writeByte(enabled ? (byte) 1 : 0);
        dest.writeString(tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Items are the same choice when their keys are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ListItem)) {
            return false;
        }
        ListItem other = (ListItem) o;
        // Only the key is compared, so items with equal keys but different text or values are the
        // same choice.
        return key == null ? other.key == null : key.equals(other.key);
    }

    @Override
    public int hashCode() {
        // Hashes by key alone to match equals. In sets and maps, items with one key count as one.
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public String toString() {
        // Returns the shown text, which may be null.
        return stringValue;
    }
}
