package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Something a field does to the fields next to it (by their keys) when an event of the field
 * fires; the scanned or suggested values come from a value source.
 */
public abstract class FieldAction implements Parcelable {

    /**
     * Starts empty, so an action with no keys does nothing.
     */
    public List<String> targetFieldKeys = new ArrayList<>();

    public FieldAction() {
    }

    /**
     * Reads what writeToParcel wrote; subclasses must read their own data after super, in the same
     * order they write it.
     */
    public FieldAction(Parcel in) {
        in.readStringList(targetFieldKeys);
    }

    public List<String> getTargetFieldKeys() {
        return targetFieldKeys;
    }

    public void setTargetFieldKeys(List<String> targetFieldKeys) {
        this.targetFieldKeys = targetFieldKeys;
    }

    /**
     * The actions carry no conditions of their own: the rules that hold them decide when they run.
     */
    public boolean areConditionsCorrect(FormField<?> initiator) {
        return true;
    }

    public FormField<?> findNeighbourField(FormField<?> initiator, String fieldKey) {
        Form form = initiator.getForm();
        return form == null ? null : form.findFieldById(0, fieldKey);
    }

    public void onPerform(FormField<?> initiator, ValueInserter.ValueSource scanner) {
        performOnField(initiator, scanner);
    }

    /**
     * Gives every target field its value from the source, through apply.
     */
    public void performOnField(FormField<?> initiator, ValueInserter.ValueSource scanner) {
        if (!areConditionsCorrect(initiator)) {
            return;
        }
        for (String fieldKey : getTargetFieldKeys()) {
            FormField<?> targetField = findNeighbourField(initiator, fieldKey);
            // A key with no field, or an initiator with no form, is skipped.
            if (targetField != null) {
                // Without a source, every target is given null.
                apply(targetField, scanner == null ? null : scanner.getTargetValue(null, fieldKey, targetField));
            }
        }
    }

    /**
     * Puts a value into a target field; the actions that fill fields override it.
     */
    public void apply(FormField<?> targetField, Object value) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(targetFieldKeys);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
