package ru.talrifen.cards;

import android.os.Parcel;

/**
 * Fills the target fields with the value the source holds under the target value key; the source
 * type names where it comes from ("suggest", "field", or an input map).
 */
public class FillAction extends FieldAction {

    public String sourceType;

    public String targetValueKey;

    public FillAction() {
    }

    public FillAction(Parcel in) {
        super(in);
        sourceType = in.readString();
        targetValueKey = in.readString();
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getTargetValueKey() {
        return targetValueKey;
    }

    public void setTargetValueKey(String targetValueKey) {
        this.targetValueKey = targetValueKey;
    }

    @Override
    public void performOnField(FormField<?> initiator, ValueInserter.ValueSource scanner) {
        // "field" copies from another field of the form and needs no scanner; every other source
        // type needs one.
        boolean fromField = "field".equals(sourceType);
        if ((scanner == null && !fromField) || !areConditionsCorrect(initiator)) {
            return;
        }
        for (String fieldKey : getTargetFieldKeys()) {
            FormField<?> targetField = findNeighbourField(initiator, fieldKey);
            // A target that is not found is skipped. When the source field is missing, null is
            // passed to the target.
            if (targetField != null && fromField) {
                // "field": the value of the form's field the value key names
                FormField<?> from = findNeighbourField(initiator, targetValueKey);
                apply(targetField, from == null ? null : from.getStringValue());
            } else if (targetField != null && scanner.hasValue(sourceType, targetValueKey)) {
                apply(targetField, scanner.getTargetValue(sourceType, targetValueKey, targetField));
            }
        }
    }

    @Override
    public void apply(FormField<?> targetField, Object value) {
        // Any value is turned into a string with String.valueOf; null stays null.
        targetField.updateValueFromString(value == null ? null : String.valueOf(value));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(sourceType);
        dest.writeString(targetValueKey);
    }
}
