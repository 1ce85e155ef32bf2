/*
 * Holds a suggestion field's texts, path strings, conditions, request info, additional info,
 * key/value items, query and flags, and passes them between Android components as a Parcelable.
 * Parcel data is positional, so writeToParcel and the Parcel constructor must handle fields in the
 * same order. CREATOR exposes that constructor to the framework. Each item is flattened into its
 * key string and value string, preceded by the item count.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.talrifen.cards.FormActions.Condition;

public class
SuggestInfo implements Parcelable {
    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array of the
     * requested size filled with null.
     */
    public static final Creator<SuggestInfo> CREATOR = new Creator<SuggestInfo>() {
        @Override
        public SuggestInfo createFromParcel(Parcel in) {
            return new SuggestInfo(in);
        }

        @Override
        public SuggestInfo[] newArray(int size) {
            return new SuggestInfo[size];
        }
    };
    /**
     * The list fields start non-null, but Collections.emptyList is immutable, so callers must
     * assign a new list rather than add to these defaults.
     */
    public List<Condition> conditions = Collections.emptyList();
    public boolean enabled;
    public String itemsArrayPath, itemPath;
    public String title, subtitle, label;
    public List<AdditionalInfo> additionalInfo = Collections.emptyList();
    /**
     * Unlike the other lists, items starts as a mutable ArrayList, so entries can be added
     * directly.
     */
    public List<SuggestItem> items = new ArrayList<>();
    public RequestInfo requestInfo;
    public String query;
    public boolean autoComplete;
    public List<String> additionalKeys = Collections.emptyList();

    @Override
    public String toString() {
        // Only conditions, the two paths, additionalInfo and requestInfo are included. Enabled,
        // texts, items, query, autoComplete and additionalKeys are left out.
        final StringBuilder sb = new StringBuilder("SuggestInfo{");
        sb.append("conditions=").append(conditions);
        sb.append(", itemsArrayPath='").append(itemsArrayPath).append('\'');
        sb.append(", itemPath='").append(itemPath).append('\'');
        sb.append(", additionalInfo=").append(additionalInfo);
        sb.append(", requestInfo=").append(requestInfo);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is enabled, title, itemsArrayPath, itemPath, subtitle, requestInfo,
        // conditions, additionalInfo, items (key and value of each), query, label, autoComplete,
        // additionalKeys.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.itemsArrayPath);
        dest.writeString(this.itemPath);
        dest.writeString(this.subtitle);
        // Writes the class name along with the object so the reader can rebuild it with
        // RequestInfo's class loader; null is written as null.
        dest.writeParcelable(this.requestInfo, flags);
        // writeList writes each element generically, so each Condition must be a value Parcel can
        // write.
        dest.writeList(this.conditions);
        // writeTypedList stores no per-element class names, so the reader must use
        // AdditionalInfo.CREATOR to match.
        dest.writeTypedList(this.additionalInfo);
        // The count goes first so the reader knows how many pairs follow; items must not be null
        // here.
        dest.writeInt(this.items.size());
        for (SuggestItem item : this.items) {
            dest.writeString(item.getKey());
            dest.writeString(item.getValue());
        }
        dest.writeString(this.query);
        dest.writeString(this.label);
        dest.writeByte(this.autoComplete ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.additionalKeys);
    }

    public SuggestInfo() {}

    public boolean isAutoComplete() {
        return autoComplete;
    }

    public void setAutoComplete(boolean autoComplete) {
        this.autoComplete = autoComplete;
    }

    public SuggestInfo(Parcel in) {
        // Each read must mirror writeToParcel exactly, because a reordering shifts every later
        // field.
        this.enabled = in.readByte() == 1;
        this.title = in.readString();
        this.itemsArrayPath = in.readString();
        this.itemPath = in.readString();
        this.subtitle = in.readString();
        this.requestInfo = in.readParcelable(RequestInfo.class.getClassLoader());
        // readList appends into an existing list, so a fresh ArrayList is created first.
        this.conditions = new ArrayList<>();
        in.readList(this.conditions, Condition.class.getClassLoader());
        // Returns null if a null list was written.
        this.additionalInfo = in.createTypedArrayList(AdditionalInfo.CREATOR);
        this.items = new ArrayList<>();
        // Example: a count of 2 reads four strings in order: key1, value1, key2, value2.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            this.items.add(new SuggestItem(in.readString(), in.readString()));
        }
        this.query = in.readString();
        this.label = in.readString();
        // Any byte other than 1 reads back as false.
        this.autoComplete = in.readByte() == 1;
        this.additionalKeys = in.createStringArrayList();
    }
}
