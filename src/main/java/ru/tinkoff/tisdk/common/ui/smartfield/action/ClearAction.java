/*
 * Clears fields. When the inherited conditions pass for the initiating field, each target key is
 * resolved to a neighbour field and that field is cleared. The only state is the target key list,
 * so parcelling goes entirely through the base class.
 */
package ru.tinkoff.tisdk.common.ui.smartfield.action;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import ru.talrifen.cards.FieldAction;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.ValueInserter;

public class ClearAction extends FieldAction {

    public static final Parcelable.Creator<ClearAction> CREATOR = new Parcelable.Creator<ClearAction>() {
        @Override
        public ClearAction createFromParcel(Parcel source) {
            return new ClearAction(source);
        }

        @Override
        public ClearAction[] newArray(int size) {
            return new ClearAction[size];
        }
    };

    /**
     * Each instance built here clears exactly one field.
     */
    public ClearAction(String targetFieldKey) {
        ArrayList<String> targetFieldKeys = new ArrayList<>();
        targetFieldKeys.add(targetFieldKey);
        setTargetFieldKeys(targetFieldKeys);
    }

    public ClearAction(Parcel in) {
        super(in);
    }

    @Override
    public void performOnField(FormField<?> initiator, ValueInserter.ValueSource scanner) {
        if (areConditionsCorrect(initiator)) {
            for (String fieldKey : getTargetFieldKeys()) {
                FormField<?> targetField = findNeighbourField(initiator, fieldKey);
                targetField.clear();
            }
        }
    }
}
