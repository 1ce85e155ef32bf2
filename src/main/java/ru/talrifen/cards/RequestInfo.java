/*
 * Parcelable list of suggest request parameters. writeToParcel writes the count and then type,
 * name and value for each parameter, and the Parcel constructor reads them back in that same
 * order, so the two must change together. CREATOR is what Android calls to rebuild the object.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters a suggest request sends: each a preset value or the value of another field of
 * the form (type "preset" or "field").
 */
public class RequestInfo implements Parcelable {

    public List<Parameter> parameters = new ArrayList<>();

    public RequestInfo() {
    }

    /**
     * Appends to the empty field list, so parameter order survives the round trip, and a value
     * written as null reads back as null.
     */
    public RequestInfo(Parcel in) {
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            parameters.add(new Parameter(in.readString(), in.readString(), in.readString()));
        }
    }

    /**
     * Every parameter has a type and a name.
     */
    public boolean isValid() {
        // An empty list passes; a null value does not fail the check, only a null type or name
        // does.
        for (Parameter parameter : parameters) {
            if (parameter.type == null || parameter.name == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(parameters.size());
        for (Parameter parameter : parameters) {
            dest.writeString(parameter.type);
            dest.writeString(parameter.name);
            dest.writeString(parameter.value);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    public static final Creator<RequestInfo> CREATOR = new Creator<RequestInfo>() {
        @Override
        public RequestInfo createFromParcel(Parcel in) {
            return new RequestInfo(in);
        }

        @Override
        public RequestInfo[] newArray(int size) {
            return new RequestInfo[size];
        }
    };

    public static class Parameter {

        public final String type;

        public final String name;

        public final String value;

        public Parameter(String type, String name, String value) {
            this.type = type;
            this.name = name;
            this.value = value;
        }
    }
}
