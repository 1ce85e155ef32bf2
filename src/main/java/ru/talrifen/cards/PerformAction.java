/*
 * A field action that, when its conditions hold for the initiating field, fires each target
 * field's own value-changed actions with the same value source.
 */
package ru.talrifen.cards;

import android.os.Parcel;

/**
 * Runs the actions that the target fields hold for their value change.
 */
public class PerformAction extends FieldAction {

    public PerformAction() {
    }

    public PerformAction(Parcel in) {
        super(in);
    }

    @Override
    public void performOnField(FormField<?> initiator, ValueInserter.ValueSource scanner) {
        if (!areConditionsCorrect(initiator)) {
            return;
        }
        // A key with no matching neighbour field is skipped, without an error.
        for (String fieldKey : getTargetFieldKeys()) {
            FormField<?> targetField = findNeighbourField(initiator, fieldKey);
            if (targetField != null) {
                targetField.performActions(FormField.EVENT_VALUE_CHANGED, scanner);
            }
        }
    }
}
