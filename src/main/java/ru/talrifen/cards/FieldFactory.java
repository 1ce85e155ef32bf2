/*
 * Builds form fields from a type string. Classes registered at runtime are matched first, by full
 * or simple name, and created through their no-argument constructor; any other string is read as a
 * SmartFieldAttrs$FieldType constant. The registered list is the only state, and parcelling writes
 * only class names, which the parcel constructor loads back with Class.forName.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ru.tinkoff.core.smartfields.SmartFieldAttrs$FieldType;
import ru.tinkoff.core.smartfields.fields.BooleanSmartField;
import ru.tinkoff.core.smartfields.fields.CardNumberField;
import ru.tinkoff.core.smartfields.fields.DateSmartField;
import ru.tinkoff.core.smartfields.fields.FullNameSmartField;
import ru.tinkoff.core.smartfields.fields.ImageSmartField;
import ru.tinkoff.core.smartfields.fields.ImageSuggestedField;
import ru.tinkoff.core.smartfields.fields.MultichoiceListSmartField;
import ru.tinkoff.core.smartfields.fields.NewSimpleListSmartField;
import ru.tinkoff.core.smartfields.fields.PhoneNumberField;
import ru.tinkoff.core.smartfields.fields.SimpleListSmartField;
import ru.tinkoff.core.smartfields.fields.SliderSmartField;
import ru.tinkoff.core.smartfields.fields.StepperSmartField;
import ru.tinkoff.core.smartfields.fields.StringSmartField;

/**
 * Creates form fields: the predefined types by FieldType, and registered field classes by name.
 */
public class FieldFactory implements Parcelable {

    /**
     * Searched in registration order, so the first class whose name matches wins; duplicates are
     * allowed and kept.
     */
    public final List<Class<? extends FormField<?>>> registeredClasses = new ArrayList<>();

    public FieldFactory() {
    }

    /**
     * Reads names in the order writeToParcel wrote them; one class that cannot be loaded fails the
     * whole restore with IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    public FieldFactory(Parcel in) {
        List<String> names = in.createStringArrayList();
        for (String name : names) {
            try {
                registeredClasses.add((Class<? extends FormField<?>>) Class.forName(name));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void registerSmartFieldClass(Class<? extends FormField<?>> type) {
        registeredClasses.add(type);
    }

    public FormField createSmartField(String type) {
        for (Class<? extends FormField<?>> c : registeredClasses) {
            // For a registered class a.b.MyField, both "MyField" and "a.b.MyField" match.
            if (c.getName().equals(type) || c.getSimpleName().equals(type)) {
                try {
                    // Needs an accessible no-argument constructor; reflection errors are rethrown
                    // as IllegalStateException.
                    return c.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // No registered class matched: valueOf throws IllegalArgumentException for a string naming
        // no constant, and NullPointerException for null.
        return createSmartFieldByType(SmartFieldAttrs$FieldType.valueOf(type));
    }

    public FormField<?> createSmartFieldByType(SmartFieldAttrs$FieldType fieldType) {
        switch (fieldType) {
            case TEXT: return new StringSmartField();
            case DATE: return new DateSmartField();
            case SIMPLE_LIST: return new SimpleListSmartField();
            case FULL_NAME: return new FullNameSmartField();
            case PHONE_NUMBER: return new PhoneNumberField();
            case BOOLEAN: return new BooleanSmartField();
            case CARD_NUMBER: return new CardNumberField();
            case MULTI_CHOICE_LIST: return new MultichoiceListSmartField();
            case SIMPLE_LIST_NEW: return new NewSimpleListSmartField();
            case SLIDER: return new SliderSmartField();
            case STEPPER: return new StepperSmartField();
            case IMAGE_SUGGESTED_FIELD: return new ImageSuggestedField();
            case PICTURE: return new ImageSmartField();
        }
        // Reached for a constant without a case here; a null fieldType fails earlier, when the
        // switch reads it.
        throw new IllegalArgumentException("Unknown field type: " + fieldType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only class names go into the parcel, so restoring needs each class to be loadable by
        // name.
        List<String> names = new ArrayList<>();
        for (Class<? extends FormField<?>> c : registeredClasses) {
            names.add(c.getName());
        }
        dest.writeStringList(names);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FieldFactory> CREATOR = new Creator<FieldFactory>() {
        @Override
        public FieldFactory createFromParcel(Parcel in) {
            return new FieldFactory(in);
        }

        @Override
        public FieldFactory[] newArray(int size) {
            return new FieldFactory[size];
        }
    };
}
