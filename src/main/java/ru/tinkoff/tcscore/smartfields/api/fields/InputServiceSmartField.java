/*
 * A form field that stands in for another field named by targetFieldKey. Depending on the target's
 * input-service entry, it shows either as a button or as an empty short view. The entry's hidden
 * flag is re-read on attach and on each short-view update to set asInputButton, which also
 * switches the title and title colours. A click marks the service hidden, briefly forces the
 * target visible and editable, fires the form's click listener for the target, then restores the
 * target's flags.
 */
package ru.tinkoff.tcscore.smartfields.api.fields;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.Form;
import ru.talrifen.cards.InputServiceInfo;
import ru.tinkoff.tisdk.R;

public class InputServiceSmartField extends FormField {
    /**
     * Also serves as this field's value, its string form and part of its parcel payload.
     */
    public String targetFieldKey;
    public String customTitle;
    /**
     * Set from the entry's hidden flag whenever an entry is found; otherwise the previous value
     * stays, false at first.
     */
    public boolean asInputButton;


    @Override
    public int getShortViewLayoutResource() {
        return asInputButton ? R.layout.tisdk_smart_field_input_button : R.layout.core_smart_field_short_empty;
    }

    /**
     * Returns null until the field is attached to a form, so all target-dependent logic is skipped
     * before then.
     */
    public final FormField<?> findTargetField() {
        if (!isAttachedToForm()) {
            return null;
        }
        return getForm().findFieldById(0, targetFieldKey);
    }

    /**
     * The target's inputServiceId keys the form's input-service map; a null target, a null id or
     * an absent key yields null.
     */
    public final InputServiceInfo findInputServiceInfo(FormField<?> target) {
        if (target != null) {
            String inputServiceKey = target.getInfo().inputServiceId;
            if (inputServiceKey != null) {
                return (InputServiceInfo) getForm().getInputServiceInfoMap().get(inputServiceKey);
            }
        }
        return null;
    }

    @Override
    public void onAttachToForm(Context context) {
        super.onAttachToForm(context);

        FormField<?> field = findTargetField();
        InputServiceInfo inputServiceInfo = findInputServiceInfo(field);
        if (inputServiceInfo != null) {
            asInputButton = !inputServiceInfo.hidden;
        }
    }

    /**
     * Without a view, it falls back to the usual title colour.
     */
    public final int getButtonTextColor() {
        View view = getView();
        if (view != null) {
            return ContextCompat.getColor(view.getContext(), R.color.tisdk_input_button_text_color);
        }
        return super.getUsualTitleColor();
    }

    @Override
    public int getUsualTitleColor() {
        if (asInputButton) {
            return getButtonTextColor();
        }
        return super.getUsualTitleColor();
    }

    @Override
    public int getInvalidTitleColor() {
        if (asInputButton) {
            return getButtonTextColor();
        }
        return super.getInvalidTitleColor();
    }

    @Override
    public boolean shouldRecreateShortView(Object value) {
        return true;
    }

    @Override
    public void updateShortView(boolean showErrors) {
        FormField<?> field = findTargetField();
        InputServiceInfo inputServiceInfo = findInputServiceInfo(field);
        if (inputServiceInfo != null) {
            asInputButton = !inputServiceInfo.hidden;
        }
        super.updateShortView(showErrors);
    }

    @Override
    public CharSequence getTitle() {
        if (asInputButton) {
            // A null or empty customTitle falls back to the inherited title.
            String title = TextUtils.isEmpty(customTitle) ? super.getTitle().toString() : customTitle;
            return title.toString();
        }
        return super.getTitle();
    }

    @Override
    public boolean onShortViewClicked() {
        super.onShortViewClicked();

        FormField<?> field = findTargetField();
        if (field == null) {
            // Without a target, the click is reported as not handled.
            return false;
        }
        field.resetValidationState();
        InputServiceInfo inputServiceInfo = findInputServiceInfo(field);
        if (inputServiceInfo != null) {
            // Once hidden, the next short-view update renders this field with the empty layout
            // instead of the button.
            inputServiceInfo.hidden = true;
        }

        // The target's flags are saved so the listener receives the target itself as visible and
        // editable, and the original flags are put back afterwards.
        boolean fieldVisible = field.isVisible();
        boolean fieldEnabled = field.isEditable();
        field.setVisible(true);
        field.setEditable(true);

        Form form = getForm();
        int index = form.expandedIndexOf(field);
        form.getClickListener().onSmartFieldClicked(index, field);

        field.setVisible(fieldVisible);
        field.setEditable(fieldEnabled);

        return true;
    }

    @Override
    public boolean isRedirectToTargetField() {
        return true;
    }

    @Override
    public Object getParameterValue() {
        return null;
    }

    @Override
    public String getTargetFieldKey() {
        return targetFieldKey;
    }

    @Override
    public void clear() {
        // nothing here
    }

    @Override
    public boolean isShortViewEnabled() {
        return true;
    }

    @Override
    public Object getValue() {
        return targetFieldKey;
    }

//region ===================== Parcelable =====================

    @Override
    public String prepareStringValue() {
        return targetFieldKey;
    }

    @Override
    public void onNewValue(Object value) {
        this.targetFieldKey = (String) value;
    }

    @Override
    public Object stringToValueInstance(String value) {
        return value;
    }

    @Override
    public Object readValueFromParcel(Parcel in) {
        // Reads in the order writeValueToParcel writes: the custom title first, then the key,
        // which is returned as the value.
        customTitle = in.readString();
        return in.readString();
    }

    @Override
    public void writeValueToParcel(Parcel dest) {
        dest.writeString(customTitle);
        dest.writeString(targetFieldKey);
    }

//endregion


}
