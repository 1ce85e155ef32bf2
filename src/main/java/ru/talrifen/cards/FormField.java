package ru.talrifen.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ru.tinkoff.core.smartfields.ValueExtractor;
import ru.tinkoff.core.ui.watcher.AbstractTextWatcher;

import ru.tinkoff.decoro.MaskDescriptor;

/**
 * A smart field of a form: holds a value of type T, shows it in a short view (one line of the form)
 * and a full view (made by its view delegate), validates it and writes it to a parcel.
 */
public abstract class FormField<T> implements FormFieldContainer {

    public final FieldInfo info = new FieldInfo();

    public ValueExtractor valueExtractor;

    public final List<FormField<?>> innerFields = new ArrayList<>();

    public final Map<String, Object> additionalInfo = new HashMap<>();

    /**
     * This runs while the object is being built, before a subclass's own fields are set;
     * createFullView asks again if it gave null.
     */
    public ViewDelegate viewDelegate = createViewDelegate();

    public WeakReference<View> viewRef;

    /**
     * The layout the short view was inflated from (0 before it is made).
     */
    public int shortViewLayoutResource;

    public WeakReference<View> fullViewRef;

    public Form form;

    public FormFieldContainer parent;

    public FieldManager manager;

    public CharSequence title;

    private CharSequence expandedTitle;

    public CharSequence description;

    public String placeholder;

    public String parameterKey;

    public String uuid = UUID.randomUUID().toString();

    public String joiner = " ";

    public boolean visible = true;

    public boolean editable = true;

    public boolean meaningful = true;

    public boolean deliverValue = true;

    public boolean splitParameterValues;

    public boolean shortValueMultiline;

    public ValidationResult validationResult;

    public final List<FieldValidator> validators = new ArrayList<>();

    public FieldFormatter formatter;

    public SuggestProvider suggestProvider;

    public static final String EVENT_VALUE_CHANGED = "value-changed";

    public static final String EVENT_SUGGEST_PICKED = "suggest-picked";

    /**
     * A suggestion was picked in this field (on the field's editor, a copy): the form it comes back to runs the pick's actions.
     */
    public boolean suggestPicked;

    public final Map<String, List<FieldAction>> actionsByEvent = new HashMap<>();

    public abstract T getValue();

    public abstract void onNewValue(T value);

    public abstract T stringToValueInstance(String value);

    public abstract T readValueFromParcel(Parcel in);

    public abstract void writeValueToParcel(Parcel out);

    public abstract String prepareStringValue();

    public abstract Object getParameterValue();

    public FieldInfo getInfo() {
        return info;
    }

    /**
     * The value sent for the field: what its value extractor takes from it, if it has one.
     */
    public Object getCollectedParameterValue() {
        // With an extractor set, the field's own parameter value is not used.
        return valueExtractor != null ? valueExtractor.extract(this) : getParameterValue();
    }

    public ValueExtractor getValueExtractor() {
        return valueExtractor;
    }

    public void setValueExtractor(ValueExtractor valueExtractor) {
        this.valueExtractor = valueExtractor;
    }

    public FieldFormatter getFormatter() {
        return formatter;
    }

    public void setFormatter(FieldFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Whether the value is put through the field's mask.
     */
    public boolean shouldFillWithMask() {
        return info.mask.isValid();
    }

    public String formatSmartHintText(String text) {
        return text;
    }

    public SuggestProvider getSuggestProvider() {
        return suggestProvider;
    }

    public void setSuggestProvider(SuggestProvider suggestProvider) {
        this.suggestProvider = suggestProvider;
    }

    // region value

    public void updateValue(T value) {
        updateValue(value, false);
    }

    public void updateValue(T value, boolean skipOnChangeCallback) {
        onNewValue(value);
        // Only a field whose short view still exists gets it redrawn; the value is stored either
        // way.
        if (viewRef != null && viewRef.get() != null) {
            if (shouldRecreateShortView(value)) {
                // This only rebuilds when the layout resource now differs from the one inflated.
                recreateShortViewIfLayoutChanged();
            }
            onDisplayShortValue(false);
        }
        // Merging, clearing and deserializing pass true, so they never fire the value-changed
        // actions.
        if (!skipOnChangeCallback) {
            performActions(EVENT_VALUE_CHANGED, null);
        }
    }

    public void addAction(FieldAction action, String event) {
        List<FieldAction> list = actionsByEvent.get(event);
        if (list == null) {
            list = new ArrayList<>();
            actionsByEvent.put(event, list);
        }
        list.add(action);
    }

    /**
     * Runs the actions added for the event, taking values from the source (none for a plain
     * value change).
     */
    public void performActions(String event, ValueInserter.ValueSource source) {
        List<FieldAction> list = actionsByEvent.get(event);
        if (list == null) {
            return;
        }
        // Iterates over a copy, so an action that adds actions for this event neither breaks the
        // loop nor runs them this time.
        for (FieldAction action : new ArrayList<>(list)) {
            action.onPerform(this, source);
        }
    }

    public String getStringValue() {
        if (hasChildren()) {
            StringBuilder sb = new StringBuilder();
            for (FormField<?> field : innerFields) {
                // hidden parts (ids, codes) hold the value for the shown ones and are not part of the text
                String s = field.isVisible() ? field.getStringValue() : null;
                if (!TextUtils.isEmpty(s)) {
                    if (sb.length() > 0) {
                        sb.append(getJoiner());
                    }
                    sb.append(s);
                }
            }
            return sb.toString();
        }
        return prepareStringValue();
    }

    public void updateValueFromString(String value) {
        updateValueFromString(value, false);
    }

    public void updateValueFromString(String value, boolean skipOnChangeCallback) {
        updateValue(stringToValueInstance(value), skipOnChangeCallback);
    }

    public String serializeValueToString() {
        return getStringValue();
    }

    public void deserializeAndApplyValue(String serializedValue) {
        updateValue(stringToValueInstance(serializedValue), true);
    }

    public void onValueTextEdited(CharSequence text) {
    }

    /**
     * The text of the full view was edited (or formatted) to the given text.
     */
    public void notifyValueTextEdited(String text) {
        onValueTextEdited(text);
    }

    /**
     * The value was changed in the full view: runs the actions of the value change.
     */
    public void onValueChanged() {
        performActions(EVENT_VALUE_CHANGED, null);
    }

    public boolean checkNeedToTrimValue() {
        return true;
    }

    public boolean isDeliverValue() {
        return deliverValue;
    }

    /**
     * Takes the value of a field of the same kind; returns whether it was taken.
     */
    public boolean mergeWith(FormField<T> other) {
        // Parts are matched by index, and only when both fields have the same number of parts.
        // Otherwise the whole value is taken at the next branch.
        if (other != null && other.isDeliverValue() && hasChildren() && other.innerFields.size() == innerFields.size()) {
            // a field made of fields takes each part's value (its own value is its shown parts joined)
            for (int i = 0; i < innerFields.size(); i++) {
                ((FormField) innerFields.get(i)).mergeWith(other.innerFields.get(i));
            }
            // The parts took their values without refreshing this field's line, which shows them
            // joined.
            updateShortView();
            return true;
        }
        // Neither branch fires value-changed actions, because values are applied with the callback
        // skipped.
        if (other != null && other.isDeliverValue()) {
            updateValue(other.getValue(), true);
            return true;
        }
        return false;
    }

    public void clear() {
        updateValue(null, true);
    }

    public void putAdditionalInfo(String key, Object value) {
        additionalInfo.put(key, value);
    }

    public Object getAdditionalInfo(String key) {
        return additionalInfo.get(key);
    }

    // endregion

    // region properties

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getExpandedTitle() {
        return expandedTitle != null ? expandedTitle : getTitle();
    }

    public void setExpandedTitle(CharSequence expandedTitle) {
        this.expandedTitle = expandedTitle;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getParameterKey() {
        return parameterKey;
    }

    public void setParameterKey(String parameterKey) {
        this.parameterKey = parameterKey;
    }

    public String getJoiner() {
        return joiner;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isMeaningful() {
        return meaningful;
    }

    public void setMeaningful(boolean meaningful) {
        this.meaningful = meaningful;
    }

    public boolean isSplitParameterValues() {
        return splitParameterValues;
    }

    public void setSplitParameterValues(boolean splitParameterValues) {
        this.splitParameterValues = splitParameterValues;
    }

    public boolean isShortValueMultiline() {
        return shortValueMultiline;
    }

    public void setShortValueMultiline(boolean shortValueMultiline) {
        this.shortValueMultiline = shortValueMultiline;
    }

    public boolean hasEditField() {
        return false;
    }

    public boolean hasChildren() {
        return !innerFields.isEmpty();
    }

    public void addField(FormField<?> field) {
        innerFields.add(field);
        // The parent is set here and again in onAttachToForm, so parts added after attaching still
        // point to this field.
        field.parent = this;
    }

    public List<FormField<?>> getInnerFields() {
        return innerFields;
    }

    // endregion

    // region form

    public Form getForm() {
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
    }

    public boolean isAttachedToForm() {
        return form != null;
    }

    public Context getContext() {
        return form == null ? null : form.getContext();
    }

    public void onAttachToForm(Context context) {
        // A formatter given directly wins over the one registered for the mask type.
        if (formatter == null && info.maskType != null && form != null && form.getFieldSupplements() != null) {
            setFormatter(form.getFieldSupplements().getFormatter(info.maskType));
        }
        // the suggest provider registered under the name the field gives, else under its type (an address)
        String provider = info.suggestProvider != null ? info.suggestProvider : info.type;
        if (suggestProvider == null && provider != null && form != null && form.getFieldSupplements() != null
                && form.getFieldSupplements().getSuggestProvider(provider) != null) {
            setSuggestProvider(form.getFieldSupplements().getSuggestProvider(provider));
        }
        // Parts are attached after this field is set up, depth first, each getting this field's
        // form.
        for (FormField<?> field : innerFields) {
            field.parent = this;
            field.setForm(form);
            field.onAttachToForm(context);
        }
    }

    public boolean isManagerAttached() {
        return manager != null;
    }

    public FieldManager getManager() {
        return manager;
    }

    @Override
    public FormFieldContainer getParent() {
        return parent;
    }

    @Override
    public void onChildFieldSuggestPicked(FormField<?> field, Object obj) {
    }

    /**
     * The suggest provider has results for the field's text: they are listed in the full view, a tapped one is picked.
     */
    @SuppressWarnings("unchecked")
    public void onSuggestReady(Object results) {
        View fullView = fullViewRef == null ? null : fullViewRef.get();
        RecyclerView list = fullView == null ? null : fullView.findViewById(R.id.recycler);
        // Nothing happens without a full view, a list with that id, or results given as a List.
        if (list == null || !(results instanceof List)) {
            return;
        }
        // The adapter is made once; later results only replace its items.
        if (list.getAdapter() == null) {
            list.setLayoutManager(new LinearLayoutManager(list.getContext()));
            list.setAdapter(new SuggestAdapter<>(this::suggestPicked));
        }
        ((SuggestAdapter<Suggestion>) list.getAdapter()).setSuggests((List<Suggestion>) results);
    }

    /**
     * A suggestion was picked (tapped in the list, or taken by the provider as the only one): marks
     * the pick and lets the field take it.
     */
    public void suggestPicked(Object value) {
        // Set before the parent is told, so a handler that reads the flag already sees the pick.
        suggestPicked = true;
        onSuggestPicked(value);
    }

    public void onSuggestPicked(Object value) {
        if (parent != null) {
            parent.onChildFieldSuggestPicked(this, value);
        }
    }

    /**
     * Runs the actions bound to a picked suggestion ("suggest-picked"), each taking the part of the pick it names.
     */
    public void performSuggestPickedActions() {
        performActions(EVENT_SUGGEST_PICKED, new ValueInserter.ValueSource() {
            @Override
            public boolean hasValue(String type, String key) {
                // Only values of type "suggest" come from the pick, whatever the key.
                return "suggest".equals(type);
            }

            @Override
            public Object getTargetValue(String type, String key, FormField<?> fieldUi) {
                // The pick's parts are read from the additional info, so a key never put there
                // gives null.
                return getAdditionalInfo(key);
            }
        });
    }

    @Override
    public FormField<?> findFieldById(int id, String sid) {
        // A field not attached to a form finds no field.
        return form == null ? null : form.findFieldById(id, sid);
    }

    @Override
    public FormField<?> getNextTo(FormField<?> field) {
        int index = innerFields.indexOf(field);
        // A field not in the list, or the last one, has no next field.
        return index >= 0 && index + 1 < innerFields.size() ? innerFields.get(index + 1) : null;
    }

    @Override
    public FormField<?> getPreviousTo(FormField<?> field) {
        int index = innerFields.indexOf(field);
        // A field not in the list, or the first one, has no previous field.
        return index > 0 ? innerFields.get(index - 1) : null;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    // endregion

    // region validation

    public ValidationResult onValidate() {
        // a field made of fields is valid when its shown parts are
        for (FormField<?> field : innerFields) {
            // A hidden part counts as valid, since obtainValidationResult passes hidden fields.
            if (!field.obtainValidationResult(true).valid) {
                return ValidationResult.invalid();
            }
        }
        return ValidationResult.valid();
    }

    public boolean checkValidationNecessityByValue() {
        // the lowest bit of the flags a field is given marks it required
        return info.required || (info.flags & 1) != 0 || !TextUtils.isEmpty(getStringValue());
    }

    public ValidationResult obtainValidationResult(boolean errors) {
        // A hidden field is always valid. A visible one with no parts is valid when neither
        // required nor filled; a field with parts is always checked.
        if (!visible || !checkValidationNecessityByValue() && !hasChildren()) {
            return ValidationResult.valid();
        }
        ValidationResult result = onValidate();
        // Validators run in order and stop at the first invalid result, which is then returned.
        for (FieldValidator validator : validators) {
            if (!result.valid) {
                break;
            }
            result = ValidationResult.of(validator.onValidate(this));
        }
        return result;
    }

    public void addValidator(FieldValidator validator) {
        validators.add(validator);
    }

    public boolean validate() {
        // The result is kept so the short view can colour the title; resetValidationState brings
        // back the usual colour.
        validationResult = obtainValidationResult(true);
        updateShortView(true);
        return validationResult.valid;
    }

    public void resetValidationState() {
        validationResult = null;
    }

    // endregion

    // region views

    public int getShortViewLayoutResource() {
        // A subclass returning another layout for another state makes
        // recreateShortViewIfLayoutChanged rebuild the line.
        return R.layout.core_smart_field_short_filled;
    }

    public View getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public View getClickableView() {
        return onGetClickableView();
    }

    public View onGetClickableView() {
        return getView();
    }

    public void updateTitleTextColor(boolean isAfterError, TextView titleView) {
        boolean invalid = isAfterError && validationResult != null && !validationResult.valid;
        titleView.setTextColor(invalid ? getInvalidTitleColor() : getUsualTitleColor());
    }

    /**
     * A field standing for another one (an input-service button) opens that field when clicked.
     */
    public boolean isRedirectToTargetField() {
        return false;
    }

    public String getTargetFieldKey() {
        return null;
    }

    public boolean isShortViewEnabled() {
        return editable;
    }

    public boolean onShortViewClicked() {
        return false;
    }

    public int getUsualTitleColor() {
        return Color.GRAY;
    }

    public int getInvalidTitleColor() {
        return Color.RED;
    }

    public int getExpandedValueMaxLines() {
        return 1;
    }

    public boolean shouldRecreateShortView(T newValue) {
        return true;
    }

    public View createShortView(Context context, ViewGroup parent) {
        View view = onCreateShortView(context, parent);
        // Set again here so the reference holds even if an override of onCreateShortView does not
        // set it.
        viewRef = new WeakReference<>(view);
        onDisplayShortValue(false);
        return view;
    }

    public View onCreateShortView(Context context, ViewParent parent) {
        // Remembered so a later change of layout can be detected.
        shortViewLayoutResource = getShortViewLayoutResource();
        View view = LayoutInflater.from(context)
                .inflate(shortViewLayoutResource, (ViewGroup) parent, false);
        viewRef = new WeakReference<>(view);
        return view;
    }

    /**
     * A field whose short view layout follows its state (a date's empty or filled row, a scan
     * button) gets its short view made again in the same place when that layout changes.
     */
    public void recreateShortViewIfLayoutChanged() {
        View view = getView();
        // A line never inflated here (0), or one not inside a ViewGroup, cannot be replaced in
        // place.
        if (view == null || !(view.getParent() instanceof ViewGroup) || shortViewLayoutResource == 0
                || shortViewLayoutResource == getShortViewLayoutResource()) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // The index is taken before the new view exists, so the new line goes exactly where the
        // old one was.
        int index = parent.indexOfChild(view);
        View created = createShortView(view.getContext(), parent);
        // getView now returns the new view, so the click listener goes on the new line.
        if (getClickableView() != null && getForm() != null) {
            getClickableView().setOnClickListener(getForm());
        }
        parent.removeViewAt(index);
        // The old view's layout params are reused, keeping its place in the layout.
        parent.addView(created, index, view.getLayoutParams());
    }

    public void onDisplayShortValue(boolean isAfterError) {
        View view = getView();
        if (view == null) {
            return;
        }
        TextView titleView = view.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(getTitle());
            // The title turns red whenever the stored result is invalid, whatever isAfterError is.
            boolean invalid = validationResult != null && !validationResult.valid;
            titleView.setTextColor(invalid ? getInvalidTitleColor() : getUsualTitleColor());
        }
        TextView valueView = view.findViewById(R.id.value);
        if (valueView != null) {
            valueView.setText(getStringValue());
        }
        // GONE also frees the line's space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setEnabled(isShortViewEnabled());
    }

    /**
     * A touch on the edit text: a release on the drawable at its end is told to the callback and
     * consumed, so that it does not move the cursor.
     */
    public boolean handleTouch(EditText editText, Drawable drawable, TouchCallback callback, View v, MotionEvent event) {
        // Only a release is consumed; down and move return false. The hit band is the drawable's
        // width inside the right padding, e.g. width 300, padding 16, drawable 24 gives x ≥ 260.
        if (event.getAction() == MotionEvent.ACTION_UP && drawable != null
                && event.getX() >= editText.getWidth() - editText.getPaddingRight() - drawable.getBounds().width()) {
            if (callback != null) {
                callback.onDrawableTouch();
            }
            return true;
        }
        return false;
    }

    public void updateShortView() {
        updateShortView(false);
    }

    public void updateShortView(boolean showErrors) {
        recreateShortViewIfLayoutChanged();
        onDisplayShortValue(showErrors);
    }

    public ViewDelegate createViewDelegate() {
        return null;
    }

    public void onBeforeViewCreated() {
    }

    public View createFullView(Context context, ViewParent parent) {
        // The delegate may still be missing from construction time.
        if (viewDelegate == null) {
            viewDelegate = createViewDelegate();
        }
        View view = onCreateFullView(context, parent);
        // Weak, so the field does not keep the view alive; onSuggestReady reads the list through
        // it.
        fullViewRef = new WeakReference<>(view);
        View valueView = view == null ? null : view.findViewById(R.id.value);
        // The text is set before the watcher is added, so showing the current value does not count
        // as an edit.
        if (hasEditField() && valueView instanceof EditText) {
            // the typed text goes to the field (and on to its suggest provider)
            if (info.inputType != 0) {
                ((EditText) valueView).setInputType(info.inputType);
            }
            ((EditText) valueView).setText(getStringValue());
            ((EditText) valueView).addTextChangedListener(new AbstractTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    notifyValueTextEdited(s.toString());
                }
            });
        }
        return view;
    }

    /**
     * The delegate's view, or for a field without one its title over an edit line and the list of its suggestions.
     */
    public View onCreateFullView(Context context, ViewParent parent) {
        if (viewDelegate != null) {
            return viewDelegate.createView(context, parent);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.core_smart_field_full_string, (ViewGroup) parent, false);
        ((TextView) view.findViewById(R.id.title)).setText(getExpandedTitle());
        return view;
    }

    /**
     * The field's expanded (full) view was hidden.
     */
    public void onHideExpanded() {
    }

    public void releaseView() {
        onReleaseView();
    }

    public void onReleaseView() {
        if (viewDelegate != null) {
            viewDelegate.unbind(form, getView());
        }
    }

    // endregion

    // region parcel

    public void writeToParcel(Parcel dest) {
        // fillByParcel reads these in exactly this order; adding, removing or reordering a write
        // needs the same change there, or every later read goes wrong.
        dest.writeString(uuid);
        dest.writeString(parameterKey);
        dest.writeString(placeholder);
        // Booleans are written as 1 or 0 bytes; on reading, any byte but 1 is false.
        dest.writeByte(visible ? (byte) 1 : 0);
        dest.writeByte(editable ? (byte) 1 : 0);
        dest.writeByte(meaningful ? (byte) 1 : 0);
        // the merge of a parcelled copy reads its titles and description (InsuranceDateSmartField, FioField, VehicleInfoForm)
        TextUtils.writeToParcel(title, dest, 0);
        TextUtils.writeToParcel(expandedTitle, dest, 0);
        TextUtils.writeToParcel(description, dest, 0);
        // what a copy's editor reads of the field's settings (onAttachToForm, createFullView)
        dest.writeInt(info.inputType);
        dest.writeString(info.maskType);
        dest.writeString(info.suggestProvider);
        dest.writeString(info.type);
        // A subclass writes its value between the settings and the pick flag; readValueFromParcel
        // must read exactly what this wrote.
        writeValueToParcel(dest);
        dest.writeByte(suggestPicked ? (byte) 1 : 0);
        // the parts of a field made of fields (a car, a region, an address) hold its value
        dest.writeInt(innerFields.size());
        for (FormField<?> field : innerFields) {
            // The class name lets the copy make the same subclass of each part.
            dest.writeString(field.getClass().getName());
            field.writeToParcel(dest);
        }
    }

    public void fillByParcel(Parcel in) {
        // The copy takes the original's uuid, so both share one identity.
        uuid = in.readString();
        parameterKey = in.readString();
        placeholder = in.readString();
        visible = in.readByte() == 1;
        editable = in.readByte() == 1;
        meaningful = in.readByte() == 1;
        // Reads what TextUtils.writeToParcel wrote, so styled text and null come back as they
        // were.
        title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        expandedTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        description = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        info.inputType = in.readInt();
        info.maskType = in.readString();
        info.suggestProvider = in.readString();
        info.type = in.readString();
        // onNewValue rather than updateValue: no view is redrawn and no action runs while reading.
        onNewValue(readValueFromParcel(in));
        suggestPicked = in.readByte() == 1;
        // Cleared first so filling an existing field does not append to its old parts.
        innerFields.clear();
        for (int count = in.readInt(); count > 0; count--) {
            try {
                // Each part's class needs a no-argument constructor; a failure to make one ends
                // the read with IllegalStateException.
                FormField<?> field = (FormField<?>) Class.forName(in.readString()).newInstance();
                field.fillByParcel(in);
                // addField sets the part's parent to this field.
                addField(field);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // endregion

    /**
     * Settings of a field read from its description: type, input type, whether a value is required.
     */
    public static class FieldInfo {
        public String type;
        public int inputType;
        public boolean required;
        public String inputServiceId;
        public boolean backingField;
        public String maskType;
        public String suggestSource;
        public String expanderKey;
        public int drawPriority;
        public boolean transmit;
        public boolean autoFill;
        public boolean meaningful;
        public String suggestProvider;
        public final List<String> transforms = new ArrayList<>();
        public int flags;
        public final MaskDescriptor mask = new MaskDescriptor();

        public boolean excluded;

        public boolean isExcluded() {
            return excluded;
        }

        public void setExcluded(boolean excluded) {
            this.excluded = excluded;
        }

        public boolean isBackingField() {
            return backingField;
        }

        public void setBackingField(boolean backingField) {
            this.backingField = backingField;
        }
    }
}
