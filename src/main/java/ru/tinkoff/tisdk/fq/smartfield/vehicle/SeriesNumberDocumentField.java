/*
 * Holds a vehicle document's series-and-number text and keeps two extra copies of it, stsValue and
 * ptsValue. The type-of-document field elsewhere on the form decides which copy each new value
 * updates. Both copies travel through the Parcel after the parent's data and are taken over from
 * another field on merge.
 */
package ru.tinkoff.tisdk.fq.smartfield.vehicle;

import android.os.Parcel;

import ru.talrifen.cards.FormField;
import ru.tinkoff.tcscore.smartfields.api.fields.PreqStringSmartField;

public class SeriesNumberDocumentField extends PreqStringSmartField {

    public static final String FIELD_TYPE = "series_number_document";

    public String stsValue;
    public String ptsValue;

    @Override
    public void fillByParcel(Parcel source) {
        super.fillByParcel(source);

        // The read order must mirror writeToParcel: parent data first, then stsValue, then
        // ptsValue.
        stsValue = source.readString();
        ptsValue = source.readString();
    }

    public String getPtsValue() {
        return ptsValue;
    }

    public String getStsValue() {
        return stsValue;
    }

    @Override
    public boolean mergeWith(FormField<String> anotherField) {
        boolean result = super.mergeWith(anotherField);

        if (anotherField instanceof SeriesNumberDocumentField) {
            final SeriesNumberDocumentField castField = (SeriesNumberDocumentField) anotherField;

            // Both copies are overwritten even when the other field's values are null. The
            // returned flag reflects only the parent's merge.
            stsValue = castField.stsValue;
            ptsValue = castField.ptsValue;
        }

        return result;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);

        dest.writeString(stsValue);
        dest.writeString(ptsValue);
    }

    @Override
    public void onNewValue(String value) {
        super.onNewValue(value);

        // The lookup of "type_of_document_ts" must return a TypeDocumentVehicleField. Another type
        // fails the cast, and a missing field throws IllegalStateException below.
        TypeDocumentVehicleField typeField = (TypeDocumentVehicleField )getForm()
                                            .findFieldById(0, "type_of_document_ts");

        if (typeField != null) {
            // The two checks are independent: if both flags report true, both copies receive the
            // value, and if neither does, both stay as they were.
            if (typeField.isPtsSelected()) {
                ptsValue = value;
            }

            if (typeField.isStsSelected()) {
                stsValue = value;
            }
        } else {
            throw new IllegalStateException();
        }
    }
}
