/*
 * Click handler that moves a stepper smart field's value up one step per tap.
 */
package ru.talrifen.cards;

import android.view.View;

import ru.tinkoff.core.smartfields.fields.StepperSmartField;

/**
 * Raises the stepper's value by its step, up to its maximum.
 */
public class StepperIncrementClickListener implements View.OnClickListener {

    public final StepperSmartField field;

    public StepperIncrementClickListener(StepperSmartField field) {
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        // A missing step counts as 1 and a missing current value as 0.
        int step = field.step == null ? 1 : field.step;
        int value = field.currentValue == null ? 0 : field.currentValue;
        // No maximum means no upper bound; a step that would pass the maximum is dropped: value 8,
        // step 5, maximum 10 stays 8.
        if (field.maxValue == null || value + step <= field.maxValue) {
            field.updateValue(value + step, false);
        }
    }
}
