/*
 * Keeps a map from field name to FieldValue and parcels it as a count followed by name and value
 * pairs, rebuilding it into a HashMap when read back. The map passed in is stored as given, not
 * copied, and getFieldValue returns null when the name is absent.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields read from a scanned document, by field name; document types extend it.
 */
public class DocParsedResult implements Parcelable {

    public final Map<String, FieldValue> fields;

    public DocParsedResult(Map<String, FieldValue> fields) {
        this.fields = fields;
    }

    protected DocParsedResult(Parcel in) {
        // Must read in exactly the order writeToParcel writes: the count, then a key and a value
        // for each entry. The original map's iteration order is not kept.
        int size = in.readInt();
        fields = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            fields.put(key, in.<FieldValue>readParcelable(FieldValue.class.getClassLoader()));
        }
    }

    public String getFieldValue(String name) {
        FieldValue field = fields.get(name);
        return field == null ? null : field.getValue();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fields.size());
        for (Map.Entry<String, FieldValue> entry : fields.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Always builds the base class, so a subclass that must come back as itself declares its own
     * CREATOR.
     */
    public static final Creator<DocParsedResult> CREATOR = new Creator<DocParsedResult>() {
        @Override
        public DocParsedResult createFromParcel(Parcel in) {
            return new DocParsedResult(in);
        }

        @Override
        public DocParsedResult[] newArray(int size) {
            return new DocParsedResult[size];
        }
    };
}
