/*
 * Click handler that moves a stepper smart field's value down one step per tap.
 */
package ru.talrifen.cards;

import android.view.View;

import ru.tinkoff.core.smartfields.fields.StepperSmartField;

/**
 * Lowers the stepper's value by its step, down to its minimum.
 */
public class StepperDecrementClickListener implements View.OnClickListener {

    public final StepperSmartField field;

    public StepperDecrementClickListener(StepperSmartField field) {
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        // A missing step counts as 1 and a missing current value as 0.
        int step = field.step == null ? 1 : field.step;
        int value = field.currentValue == null ? 0 : field.currentValue;
        // No minimum means no lower bound; a step that would pass the minimum is dropped: value 2,
        // step 5, minimum 0 stays 2.
        if (field.minValue == null || value - step >= field.minValue) {
            field.updateValue(value - step, false);
        }
    }
}
