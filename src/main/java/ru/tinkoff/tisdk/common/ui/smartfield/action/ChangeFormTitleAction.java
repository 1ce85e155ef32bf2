/*
 * Sets the title of the form that contains each target field. Once the inherited conditions pass,
 * each target key is resolved to a neighbour field, and the title goes to that field's parent,
 * cast to Form. The title is parcelled after the base state and read back in the same order.
 */
package ru.tinkoff.tisdk.common.ui.smartfield.action;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import ru.talrifen.cards.FieldAction;
import ru.talrifen.cards.Form;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.ValueInserter;

public class ChangeFormTitleAction extends FieldAction {

    public static final String TYPE = "change_form_title";
    public static final Parcelable.Creator<ChangeFormTitleAction> CREATOR = new Parcelable.Creator<ChangeFormTitleAction>() {
        @Override
        public ChangeFormTitleAction createFromParcel(Parcel source) {
            return new ChangeFormTitleAction(source);
        }

        @Override
        public ChangeFormTitleAction[] newArray(int size) {
            return new ChangeFormTitleAction[size];
        }
    };
    /**
     * The same title is used for every target, so several targets in one form set it repeatedly to
     * one value.
     */
    public String title;

    public ChangeFormTitleAction(String targetFieldKey, String title) {
        ArrayList<String> targetFieldKeys = new ArrayList<>();
        targetFieldKeys.add(targetFieldKey);
        setTargetFieldKeys(targetFieldKeys);
        this.title = title;
    }

    public ChangeFormTitleAction(Parcel in) {
        super(in);
        // The read order matches writeToParcel: base state first, then the title.
        this.title = in.readString();
    }

    @Override
    public void performOnField(FormField<?> initiator, ValueInserter.ValueSource scanner) {
        if (areConditionsCorrect(initiator)) {
            for (String fieldKey : getTargetFieldKeys()) {
                FormField<?> targetField = findNeighbourField(initiator, fieldKey);
                ((Form) targetField.getParent()).setTitle(title);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
    }
}
