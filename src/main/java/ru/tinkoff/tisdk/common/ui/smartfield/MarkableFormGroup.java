package ru.tinkoff.tisdk.common.ui.smartfield;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.talrifen.cards.Form;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.FormGroup;
import ru.talrifen.cards.FieldFactory;

/**
 * Form group that remembers which fields were filled from a scan the user should check; the marks
 * of a form are dropped once the user has passed it.
 */
public class MarkableFormGroup extends FormGroup {

    /**
     * Kept in insertion order; a field marked twice is stored once.
     */
    public final Set<String> unsureFieldKeys = new LinkedHashSet<>();

    public MarkableFormGroup(FieldFactory smartFieldFactory) {
        super(smartFieldFactory);
    }

    public MarkableFormGroup(Parcel in) {
        super(in);
        // Read after the group's own data, in the same order writeToParcel writes it.
        List<String> keys = new ArrayList<>();
        in.readStringList(keys);
        unsureFieldKeys.addAll(keys);
    }

    public void markFieldUnsure(String parameterKey) {
        unsureFieldKeys.add(parameterKey);
    }

    public void clearUnsureFields(Form form) {
        // Only the marks of this form's base fields are dropped; other forms keep theirs.
        for (FormField<?> field : form.getBaseFields()) {
            unsureFieldKeys.remove(field.getParameterKey());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(new ArrayList<>(unsureFieldKeys));
    }
}
