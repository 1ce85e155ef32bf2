/*
 * Bridges a SeekBar to a slider smart field, turning each progress change into the field's value.
 */
package ru.talrifen.cards;

import android.widget.SeekBar;

import ru.tinkoff.core.smartfields.fields.SliderSmartField;

/**
 * Sets the slider's value from the bar's progress: minValue plus progress steps.
 */
public class SliderSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    public final SliderSmartField field;

    public SliderSeekBarChangeListener(SliderSmartField field) {
        this.field = field;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress counts steps: minValue 10 and step 5 with progress 3 give 25; changes made in
        // code update the value too, since fromUser is ignored.
        field.updateValue(field.minValue + progress * field.step, false);
    }

    /**
     * Touch start and stop need no action, as every progress change already sets the value.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
