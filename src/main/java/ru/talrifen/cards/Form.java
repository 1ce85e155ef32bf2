package ru.talrifen.cards;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of smart fields shown one after another, with lookup by id and navigation between them.
 */
public class Form implements View.OnClickListener, FormFieldContainer {

    public final List<FormField<?>> fields = new ArrayList<>();

    public final Map<String, Object> inputServiceInfoMap = new HashMap<>();

    public Context context;

    public FormFieldContainer parent;

    public SmartFieldClickListener clickListener;

    public Form() {
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void addField(FormField<?> field) {
        fields.add(field);
        field.setForm(this);
        field.parent = this;
        if (context != null) {
            field.onAttachToForm(context);
        }
    }

    public List<FormField<?>> getBaseFields() {
        return fields;
    }

    public boolean containsField(FormField<?> field) {
        return fields.contains(field);
    }

    public int expandedIndexOf(FormField<?> field) {
        return fields.indexOf(field);
    }

    /**
     * Finds a field by its numeric id (pid, 0 for none) or, failing that, by its parameter key.
     */
    @Override
    public FormField<?> findFieldById(int pid, String sid) {
        for (FormField<?> field : fields) {
            if (sid != null && sid.equals(field.getParameterKey())) {
                return field;
            }
        }
        return null;
    }

    @Override
    public FormField<?> getNextTo(FormField<?> field) {
        int index = fields.indexOf(field);
        return index >= 0 && index + 1 < fields.size() ? fields.get(index + 1) : null;
    }

    @Override
    public FormField<?> getPreviousTo(FormField<?> field) {
        int index = fields.indexOf(field);
        return index > 0 ? fields.get(index - 1) : null;
    }

    @Override
    public FormFieldContainer getParent() {
        return parent;
    }

    public void setParent(FormFieldContainer parent) {
        this.parent = parent;
    }

    @Override
    public void onChildFieldSuggestPicked(FormField<?> field, Object obj) {
    }

    public Map<String, Object> getInputServiceInfoMap() {
        return inputServiceInfoMap;
    }

    public SmartFieldClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(SmartFieldClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        if (clickListener == null) {
            return;
        }
        for (int i = 0; i < fields.size(); i++) {
            FormField<?> field = fields.get(i);
            if (field.getClickableView() == view && !field.onShortViewClicked()) {
                clickListener.onSmartFieldClicked(expandedIndexOf(field), field);
                return;
            }
        }
    }

    /**
     * Told when the user taps the short view of a field.
     */
    public interface SmartFieldClickListener {
        void onSmartFieldClicked(int index, FormField<?> field);
    }
}
