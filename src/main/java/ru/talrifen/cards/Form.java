package ru.talrifen.cards;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ru.tinkoff.core.smartfields.data.AscIntRange;
import ru.tinkoff.core.smartfields.data.IntRange;

/**
 * A list of smart fields shown one after another, with lookup by id and navigation between them.
 */
public class Form implements View.OnClickListener, FormFieldContainer, Parcelable {

    public static final Creator<Form> CREATOR = new Creator<Form>() {
        @Override
        public Form createFromParcel(Parcel in) {
            return new Form(in);
        }

        @Override
        public Form[] newArray(int size) {
            return new Form[size];
        }
    };

    public final List<FormField<?>> fields = new ArrayList<>();

    public final Map<String, InputServiceInfo> inputServiceInfoMap = new HashMap<>();

    public Context context;

    public FormFieldContainer parent;

    public SmartFieldClickListener clickListener;

    public String uuid = UUID.randomUUID().toString();

    public CharSequence title;

    public boolean valid = true;

    public FieldsPresence fieldsPresenceExpanded;

    public FieldsPresence fieldsPresenceCollapsed = new FieldsPresence.Collapsed();

    public FieldFactory smartFieldFactory;

    public FormSettings fieldSupplements;

    public String tag;

    /**
     * Whether the form is shown expanded (field by field) rather than as its short views.
     */
    public boolean expanded;

    public Form() {
    }

    public Form(FieldFactory smartFieldFactory) {
        this.smartFieldFactory = smartFieldFactory;
    }

    /**
     * Reads what {@link #writeToParcel} wrote: the factory, uuid, title, then each field by its class.
     */
    @SuppressWarnings("unchecked")
    public Form(Parcel in) {
        smartFieldFactory = in.readParcelable(FieldFactory.class.getClassLoader());
        uuid = in.readString();
        title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String className = in.readString();
            FormField<?> field;
            try {
                field = (FormField<?>) Class.forName(className).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            field.fillByParcel(in);
            addField(field);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(smartFieldFactory, flags);
        dest.writeString(uuid);
        TextUtils.writeToParcel(title, dest, flags);
        dest.writeInt(fields.size());
        for (FormField<?> field : fields) {
            dest.writeString(field.getClass().getName());
            field.writeToParcel(dest);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Lets every field drop its views (e.g. when the page showing the form goes away).
     */
    public void releaseViews() {
        for (FormField<?> field : getBaseFields()) {
            field.releaseView();
        }
    }

    public FieldFactory getSmartFieldFactory() {
        return smartFieldFactory;
    }

    public void applySupplements(FormSettings supplements) {
        this.fieldSupplements = supplements;
    }

    public void setFieldSupplements(FormSettings supplements) {
        this.fieldSupplements = supplements;
    }

    /**
     * An inner form without its own settings uses its parent's.
     */
    public FormSettings getFieldSupplements() {
        if (fieldSupplements == null && parent instanceof Form) {
            return ((Form) parent).getFieldSupplements();
        }
        return fieldSupplements;
    }

    /**
     * The expanded fields shown together: all of them for a plain form.
     */
    public IntRange getExpandedFieldsRange() {
        return new AscIntRange(0, getExpandedFieldsCount());
    }

    /**
     * A field became expandable or stopped being so, changing the count of expanded fields.
     */
    public void onFieldExpandabilityChanges(FormField<?> field, int expandedFieldIndex, boolean expanded) {
        notifyOfFiledsCountChanged(expandedFieldIndex, expanded);
    }

    /**
     * Tells the outer form that the count of expanded fields changed at the index.
     */
    public void notifyOfFiledsCountChanged(int expandedFieldIndex, boolean expanded) {
        if (parent instanceof Form) {
            ((Form) parent).notifyOfFiledsCountChanged(expandedFieldIndex, expanded);
        }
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Form findFormByUuid(String uuid) {
        return uuid != null && uuid.equals(this.uuid) ? this : null;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void dispatchOnAttachToForm(Context context) {
        for (FormField<?> field : fields) {
            field.onAttachToForm(context);
        }
    }

    public FieldsPresence getFieldsPresenceExpanded() {
        return fieldsPresenceExpanded;
    }

    public void setFieldsPresenceExpanded(FieldsPresence presence) {
        this.fieldsPresenceExpanded = presence;
    }

    public FieldsPresence getFieldsPresenceCollapsed() {
        return fieldsPresenceCollapsed;
    }

    public void setFieldsPresenceCollapsed(FieldsPresence presence) {
        this.fieldsPresenceCollapsed = presence;
    }

    /**
     * The fields shown one by one in the expanded form: those the expanded presence admits, or the
     * visible ones when it is not set.
     */
    public List<FormField<?>> getExpandedFields() {
        List<FormField<?>> result = new ArrayList<>();
        for (FormField<?> field : getBaseFields()) {
            boolean present = fieldsPresenceExpanded != null
                    ? fieldsPresenceExpanded.isSatisfied(field) : field.isVisible();
            if (present) {
                result.add(field);
            }
        }
        return result;
    }

    public int getExpandedFieldsCount() {
        return getExpandedFields().size();
    }

    public FormField<?> getExpandedFieldAt(int index) {
        List<FormField<?>> expanded = getExpandedFields();
        return index >= 0 && index < expanded.size() ? expanded.get(index) : null;
    }

    public FormField<?> getFirstSmartField() {
        return getExpandedFieldAt(0);
    }

    public FormField<?> getLastSmartField() {
        return getExpandedFieldAt(getExpandedFieldsCount() - 1);
    }

    public FormField<?> getNextTo(FormField<?> field, FieldsPresence presence) {
        FormField<?> next = getNextTo(field);
        while (next != null && presence != null && !presence.isSatisfied(next)) {
            next = getNextTo(next);
        }
        return next;
    }

    /**
     * Validates every visible field, shows the errors in their short views and remembers the
     * result for {@link #isFormValid()}.
     */
    public void validateAndUpdateView() {
        boolean result = true;
        for (FormField<?> field : getBaseFields()) {
            if (field.isVisible() && !field.validate()) {
                result = false;
            }
        }
        valid = result;
    }

    public boolean isFormValid() {
        return valid;
    }

    public boolean containsField(FormField<?> field) {
        return fields.contains(field);
    }

    public int expandedIndexOf(FormField<?> field) {
        return getExpandedFields().indexOf(field);
    }

    /**
     * Finds a field by its numeric id (pid, 0 for none) or, failing that, by its parameter key, also among the
     * inner fields of a composite field (an address and its parts); an inner form's field not found at home is
     * looked up in the whole form it belongs to (its sibling forms).
     */
    @Override
    public FormField<?> findFieldById(int pid, String sid) {
        FormField<?> own = findOwnField(sid);
        if (own != null || !(parent instanceof Form)) {
            return own;
        }
        Form root = this;
        while (root.parent instanceof Form) {
            root = (Form) root.parent;
        }
        return root.findInTree(sid);
    }

    private FormField<?> findOwnField(String sid) {
        for (FormField<?> field : fields) {
            if (sid != null && sid.equals(field.getParameterKey())) {
                return field;
            }
            for (FormField<?> inner : field.getInnerFields()) {
                if (sid != null && sid.equals(inner.getParameterKey())) {
                    return inner;
                }
            }
        }
        return null;
    }

    private FormField<?> findInTree(String sid) {
        FormField<?> found = findOwnField(sid);
        if (found == null && this instanceof FormGroup) {
            for (Form inner : ((FormGroup) this).innerForms) {
                found = found != null ? found : inner.findInTree(sid);
            }
        }
        return found;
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

    /**
     * The input services are kept by the outermost form; an inner form reads its parent's.
     */
    public Map<String, InputServiceInfo> getInputServiceInfoMap() {
        return parent instanceof Form ? ((Form) parent).getInputServiceInfoMap() : inputServiceInfoMap;
    }

    /**
     * A service that should not start is not offered as an input button.
     */
    public void setInputConnectorShouldStart(String identifier, boolean shouldStart) {
        InputServiceInfo info = getInputServiceInfoMap().get(identifier);
        if (info != null) {
            info.hidden = !shouldStart;
        }
    }

    /**
     * An inner form's rows are handled by the listener of the form it belongs to.
     */
    public SmartFieldClickListener getClickListener() {
        if (clickListener == null && parent instanceof Form) {
            return ((Form) parent).getClickListener();
        }
        return clickListener;
    }

    public void setClickListener(SmartFieldClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        SmartFieldClickListener clickListener = getClickListener();
        if (clickListener == null) {
            return;
        }
        // a group's rows are those of its forms
        for (FormField<?> field : getBaseFields()) {
            if (field.getClickableView() == view && !field.onShortViewClicked()) {
                clickListener.onSmartFieldClicked(expandedIndexOf(field), field);
                return;
            }
        }
    }

    public void updateFormWith(Form form) {
        updateFormWith(form, null);
    }

    /**
     * Takes the values of the other form's fields (matched by parameter key) and its input
     * services; the updater, when given, takes each value instead of the field's own merge.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void updateFormWith(Form form, FieldUpdater fieldUpdater) {
        mergeInputConnectorsInfo(form);
        Map<FormField<?>, String> before = new LinkedHashMap<>();
        for (FormField<?> field : getBaseFields()) {
            before.put(field, field.getStringValue());
            for (FormField<?> part : field.getInnerFields()) {
                before.put(part, part.getStringValue());
            }
        }
        for (FormField<?> field : getBaseFields()) {
            FormField<?> other = form.findFieldById(0, field.getParameterKey());
            if (other == null || other.getClass() != field.getClass()) {
                continue;
            }
            if (fieldUpdater != null) {
                fieldUpdater.updateField(field, other);
            } else {
                ((FormField) field).mergeWith(other);
            }
        }
        // what was done on the copy (the field's editor) runs here the actions bound to it: a picked suggestion
        // fills the fields its pick is bound to, a changed value runs the value's actions
        List<FormField<?>> changed = new ArrayList<>();
        for (Map.Entry<FormField<?>, String> part : before.entrySet()) {
            if (!TextUtils.equals(part.getValue(), part.getKey().getStringValue())) {
                changed.add(part.getKey());
            }
        }
        for (FormField<?> part : before.keySet()) {
            FormField<?> other = form.findFieldById(0, part.getParameterKey());
            if (other != null && other.suggestPicked) {
                part.performSuggestPickedActions();
            }
        }
        for (FormField<?> part : changed) {
            part.onValueChanged();
        }
    }

    /**
     * Takes the values of a form kept as parcel bytes (see {@link #writeToParcel}).
     */
    public void updateFormWithBytes(FormBytes.Data data) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data.bytes, 0, data.bytes.length);
            parcel.setDataPosition(0);
            Form form = parcel.readParcelable(getClass().getClassLoader());
            updateFormWith(form);
        } finally {
            parcel.recycle();
        }
    }

    public void mergeInputConnectorsInfo(Form form) {
        if (form != null && form.getInputServiceInfoMap() != getInputServiceInfoMap()) {
            getInputServiceInfoMap().putAll(form.getInputServiceInfoMap());
        }
    }

    /**
     * Takes a value into a field from the matching field of another form.
     */
    public interface FieldUpdater {
        void updateField(FormField<?> field, FormField<?> source);
    }

    /**
     * Told when the user taps the short view of a field.
     */
    public interface SmartFieldClickListener {
        void onSmartFieldClicked(int index, FormField<?> field);
    }

    /**
     * The screen a form is inflated for (FormActivity); the inflaters take it along with the context.
     */
    public interface Params {
    }
}
