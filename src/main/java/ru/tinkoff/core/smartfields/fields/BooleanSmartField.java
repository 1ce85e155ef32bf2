/*
 * Yes/no form field whose value is a nullable Boolean, shown in two ways: a checkbox in the short
 * view and a pair of positive and negative buttons in the full view built by BooleanViewDelegate.
 * Both views write through updateValue, and onNewValue pushes each stored value back to the
 * buttons while they are bound. Validation compares the value against an optional expected answer.
 * The value travels as "true"/"false" strings and as a Serializable in parcels.
 */
package ru.tinkoff.core.smartfields.fields;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import ru.talrifen.cards.Form;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.FormManager;
import ru.talrifen.cards.R;
import ru.talrifen.cards.ValidationResult;
import ru.talrifen.cards.ViewDelegate;

/**
 * Бинарное поле "да"-"нет" - для короткого отображения используется чекбокс в состоянии галочки поставлена / снята,
 * для полного вида используются кнопки соответственно, нажатие на кнопки эквивалентно нажатие / свниятие галочки в
 * коротком виде
 */
public class BooleanSmartField extends FormField<Boolean> {

    /**
     * Current answer; it may be null, and in that case the checkbox and buttons are left as they
     * are.
     */
    public Boolean value;

    /**
     * Optional required answer used by validation; null turns the check off.
     */
    public Boolean expectedValue;

    public CheckBox checkBox;

    /**
     * Extra listener supplied from outside; it is called after the field has already taken the new
     * checked state.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    @Override
    public int getShortViewLayoutResource() {
        return R.layout.core_smart_field_short_boolean;
    }

    @Override
    public View onCreateShortView(Context context, ViewParent parent) {
        final View shortView = super.onCreateShortView(context, parent);
        // The listener holds the field only weakly, so the checkbox does not keep the field
        // reachable.
        checkBox = (CheckBox) shortView.findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new BooleanCheckListener(this));
        return shortView;
    }

    @Override
    public void onDisplayShortValue(boolean isAfterError) {
        super.onDisplayShortValue(isAfterError);
        // Looks the checkbox up again in the current view, since that view may differ from the one
        // created earlier, then attaches a fresh listener to it.
        checkBox = (CheckBox) getView().findViewById(R.id.checkbox);
        if (value != null) {
            checkBox.setChecked(value);
        }
        checkBox.setOnCheckedChangeListener(new BooleanCheckListener(this));
    }

    @Override
    public boolean shouldRecreateShortView(Boolean newValue) {
        // Always false, because a new value is shown by updating the existing checkbox rather than
        // rebuilding the view.
        return false;
    }

    @Override
    public ViewDelegate createViewDelegate() {
        // The delegate reads the live field value through this override, so onNewValue and the
        // buttons see the same state.
        return new BooleanViewDelegate(this) {
            @Override
            public Boolean getFieldValue() {
                return value;
            }
        };
    }

    @Override
    public Object getParameterValue() {
        return value;
    }

    @Override
    public Boolean getValue() {
        return value;
    }

    @Override
    public void onNewValue(Boolean newValue) {
        this.value = newValue;

        // Обновляем кнопки полного вида, если он создан
        if (viewDelegate instanceof BooleanViewDelegate) {
            // The buttons exist only between createView and unbind. Outside that window, or for a
            // null value, only the field is updated. For example, newValue true selects the
            // positive button and deselects the negative one.
            BooleanViewDelegate delegate = (BooleanViewDelegate) viewDelegate;
            if (delegate.positiveButton != null && delegate.negativeButton != null) {
                Boolean value = delegate.getFieldValue();
                if (value != null) {
                    delegate.positiveButton.setSelected(value);
                    delegate.negativeButton.setSelected(!value);
                }
            }
        }
    }

    @Override
    public ValidationResult onValidate() {
        if (expectedValue != null) {
            // Boolean.equals returns false for null, so a required answer with no value yet is
            // invalid.
            return ValidationResult.of(expectedValue.equals(value));
        }
        return ValidationResult.valid();
    }

    @Override
    public String prepareStringValue() {
        return value == null ? null : value.toString();
    }

    @Override
    public Boolean readValueFromParcel(Parcel in) {
        return (Boolean) in.readSerializable();
    }

    @Override
    public Boolean stringToValueInstance(String bool) {
        // Case-insensitive inverse of prepareStringValue: "TRUE" gives true, while any other text,
        // such as "yes", or null gives null.
        if ("true".equalsIgnoreCase(bool)) {
            return true;
        } else if ("false".equalsIgnoreCase(bool)) {
            return false;
        }
        return null;
    }

    @Override
    public void writeValueToParcel(Parcel out) {
        // Must stay symmetric with readValueFromParcel, which reads back a single Serializable.
        out.writeSerializable(value);
    }

    /**
     * Passes checkbox toggles into the field without holding a strong reference; once the field is
     * collected, toggles are ignored.
     */
    public static class BooleanCheckListener implements CompoundButton.OnCheckedChangeListener {

        public final WeakReference<BooleanSmartField> fieldRef;

        public BooleanCheckListener(BooleanSmartField booleanSmartField) {
            fieldRef = new WeakReference<>(booleanSmartField);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            final BooleanSmartField field = fieldRef.get();
            if (field != null) {
                // The field is updated before the user listener runs, so that listener already
                // sees the new value.
                field.updateValue(isChecked, false);

                final CompoundButton.OnCheckedChangeListener userListener = field.checkedChangeListener;
                if (userListener != null) {
                    userListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        }
    }

    /**
     * Builds the full view for a field. createView casts the field to BooleanSmartField, so only
     * such fields may be passed. Subclasses decide only where the shown value comes from.
     */
    public static abstract class BooleanViewDelegate implements ViewDelegate {

        public final FormField<?> smartField;

        public View positiveButton;

        public View negativeButton;

        public BooleanViewDelegate(FormField<?> smartField) {
            this.smartField = smartField;
        }

        public abstract Boolean getFieldValue();

        @Override
        public View createView(Context context, final ViewParent parent) {
            final BooleanSmartField field = (BooleanSmartField) this.smartField;
            field.onBeforeViewCreated();
            // Inflated without attaching to the parent, which stays responsible for adding the
            // view.
            final View fullView = LayoutInflater.from(context)
                                                .inflate(R.layout.core_smart_field_full_boolean, (ViewGroup) parent, false);

            final TextView titleView = (TextView) fullView.findViewById(R.id.title);
            titleView.setText(smartField.getExpandedTitle());
            // Makes links in the expanded title clickable.
            titleView.setMovementMethod(LinkMovementMethod.getInstance());

            final TextView hintView = (TextView) fullView.findViewById(R.id.hint);
            hintView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // The hint row is hidden entirely when the description is null or empty.
            if (!TextUtils.isEmpty(smartField.getDescription())) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(smartField.getDescription());
            } else {
                hintView.setVisibility(View.GONE);
            }

            // После нажатия обе кнопки становятся некликабельными
            final View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    // As a result, each created full view accepts a single answer; a later
                    // createView builds fresh, clickable buttons.
                    negativeButton.setClickable(false);
                    positiveButton.setClickable(false);

                    // Any click that is not on the positive button counts as negative and gives
                    // false.
                    final boolean isPositive = button == positiveButton;
                    field.updateValue(isPositive, false);
                    if (smartField.isManagerAttached()) {
                        ((FormManager) smartField.getManager()).onFieldValueChanged();
                    }
                }
            };
            // The buttons are assigned after the listener is built. The listener reads these
            // fields only when clicked, so they are set by then.
            negativeButton = fullView.findViewById(R.id.button_negative);
            negativeButton.setOnClickListener(l);
            positiveButton = fullView.findViewById(R.id.button_positive);
            positiveButton.setOnClickListener(l);

            // Shows an existing answer; with a null value neither button is selected.
            if (field.value != null) {
                positiveButton.setSelected(field.value);
                negativeButton.setSelected(!field.value);
            }
            return fullView;
        }

        @Override
        public void unbind(Form form, View view) {
            // Clearing the buttons releases the views and also makes onNewValue stop syncing the
            // selection until the next createView.
            if (positiveButton != null) {
                positiveButton.setOnClickListener(null);
                positiveButton = null;
            }
            if (negativeButton != null) {
                negativeButton.setOnClickListener(null);
                negativeButton = null;
            }
        }
    }

}
