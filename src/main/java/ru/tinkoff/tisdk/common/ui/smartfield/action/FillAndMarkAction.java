/*
 * Fills target fields through the base class and then asks the scanning handler whether the filled
 * value was preset. If it was, the field is marked unsure on a markable form. onPerform stores the
 * incoming value source in scanProvider only for the duration of the inherited perform, so marking
 * happens only for fills made during a perform. A direct apply call sees a null provider and just
 * fills.
 */
package ru.tinkoff.tisdk.common.ui.smartfield.action;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import ru.talrifen.cards.FieldAction;
import ru.talrifen.cards.FillAction;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.ValueInserter;
import ru.tinkoff.tisdk.common.ServiceLocator;
import ru.tinkoff.tisdk.common.ui.smartfield.MarkableFormGroup;
import ru.tinkoff.tisdk.scan.ScanningHandler;

public class FillAndMarkAction extends FillAction {

    public static final Parcelable.Creator<FillAndMarkAction> CREATOR = new Parcelable.Creator<FillAndMarkAction>() {
        @Override
        public FillAndMarkAction createFromParcel(Parcel source) {
            return new FillAndMarkAction(source);
        }

        @Override
        public FillAndMarkAction[] newArray(int size) {
            return new FillAndMarkAction[size];
        }
    };

    /**
     * Non-null only while onPerform runs. A null value disables marking in apply.
     */
    public ValueInserter.ValueSource scanProvider;
    /**
     * Passed to the scanning handler along with the value key. It is null when never set.
     */
    public List<String> markTargetValueKeys;

    @Override
    public void apply(FormField<?> targetField, Object value) {
        super.apply(targetField, value);

        // The handler comes from the service locator's scan factory. If it is null, only the plain
        // fill happens.
        ScanningHandler scanningHandler = ServiceLocator.Companion.instance().getScanFactory().scanningHandler();
        if (scanProvider != null && scanningHandler != null) {
            // A true result means the value was preset. The field is then marked unsure, but only
            // if its form is a MarkableFormGroup.
            boolean isPreSet = scanningHandler.handle(scanProvider, markTargetValueKeys, getTargetValueKey(), targetField.getParameterKey());
            if (isPreSet && targetField.getForm() instanceof MarkableFormGroup) {
                ((MarkableFormGroup) targetField.getForm()).markFieldUnsure(targetField.getParameterKey());
            }
        }
    }

    @Override
    public void onPerform(FormField<?> initiator, ValueInserter.ValueSource scanner) {
        // The provider is set before the inherited perform so that its fills can see it. It is
        // reset afterwards so that a later direct apply never reuses a stale source.
        this.scanProvider = scanner;
        super.onPerform(initiator, scanner);
        this.scanProvider = null;
    }

    public void setMarkTargetValueKeys(List<String> markTargetValueKeys) {
        this.markTargetValueKeys = markTargetValueKeys;
    }

    public FillAndMarkAction(Parcel in) {
        super(in);
    }

    public FillAndMarkAction() {
    }
}
