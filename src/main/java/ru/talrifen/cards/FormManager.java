package ru.talrifen.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Class is responsible for creating new forms.
 * <p>
 * Instances of this class can provide specific {@link FormField} or components consisting of multiple fields -
 * {@link Form} or {@link FormGroup}. Also provides static utilities for simple form inflation.
 */
public class FormManager implements FormProvider {

    /** Factory of field instances **/
    public final FieldFactory factory;

    /** Provides Form with settings that can be shared between multiple forms */
    public final FormSettings supplements;

    /** Visibility mapping for expanded form modifiers **/
    public FieldsPresence fieldsPresenceExpanded;
    /** Visibility mapping for collapsed form modifiers **/
    public FieldsPresence fieldsPresenceCollapsed;

    /**
     * Replaces everything in the view group with one short view per base field, in the order of
     * getBaseFields(). Calling it again rebuilds the views rather than adding duplicates. Clicks
     * from every field are routed to the form.
     */
    public static void setupFormOnViewGroup(Form form, ViewGroup viewGroup) {
        viewGroup.removeAllViews();
        for (FormField field : form.getBaseFields()) {
            View view = field.createShortView(form.getContext(), viewGroup);
            View clickableView = field.getClickableView();
            // Fields without a clickable view are shown but get no click listener.
            if (clickableView != null) {
                clickableView.setOnClickListener(form);
            }
            viewGroup.addView(view);
        }
    }

    /**
     * Constructs form manager with default field factory provided and default functionality.
     * @param supplements provide form supplementary settings and implementations of some behaviors
     */
    public FormManager(FormSettings supplements) {
        // Uses a new default FieldFactory, so types registered on another manager's factory are
        // not available here.
        this(new FieldFactory(), supplements);
    }

    public FormManager(FieldFactory factory, FormSettings supplements) {
        // Supplements may be null and are stored as given. Only the factory is required.
        this.supplements = supplements;
        if (factory == null) {
            throw new NullPointerException ("Factory cannot be null");
        }
        this.factory = factory;
    }

    public Form createForm(Context context) {
        // All forms from this manager share one factory, so smart field classes registered later
        // are visible to them too.
        return initForm(context, new Form(factory));
    }

    public FormGroup createFormGroup(Context context) {
        return initForm(context, new FormGroup(factory));
    }

    public FormField createSmartField(String type) {
        return factory.createSmartField(type);
    }

    /**
     * @return default field factory object that created this manager instance or was provided using
     * {@link #FormManager(FieldFactory, FormSettings)}
     */
    public FieldFactory getFactory() {
        return factory;
    }

    /**
     * @return {@link FormSettings} instance provided to this manager in the constructor.
     * Instance can be null in case it wasn't provided.
     */
    public FormSettings getSupplements() {
        return supplements;
    }

    /**
     * Initialises form with provided modifiers and context.
     * @param context context used for resources access
     * @param form - form instance that is initialised
     * @param <F> - use only to provide direct type of form to initialise
     *            e.g. initForm(context, (Form)newForm)
     * @return returns initialised form. Return reference as parent type won't be necessary for adding
     * fields and other required actions for some types of forms.
     */
    public <F extends Form> F initForm(Context context, F form) {
        form.applySupplements(supplements);
        form.setContext(context);
        // Presence mappings are copied only when set on the manager. Otherwise the form keeps its
        // own. Changing them later affects only forms initialised afterwards.
        if (fieldsPresenceExpanded != null)
            form.setFieldsPresenceExpanded(fieldsPresenceExpanded);
        if (fieldsPresenceCollapsed != null)
            form.setFieldsPresenceCollapsed(fieldsPresenceCollapsed);

        return form;
    }

    /**
     * Class MUST be inherited from one of the FormField classes.
     * @param type - field class to register in the factory
     */
    public void registerSmartFieldClass(Class<? extends FormField<?>> type){
        // Registers on the shared factory, so the type affects every form built from it.
        this.factory.registerSmartFieldClass(type);
    }

    /**
     * A field's value was changed by the user in its full view; the manager keeps no state of it.
     */
    public void onFieldValueChanged() {
    }

    public void setFieldsPresenceCollapsed(FieldsPresence fieldsPresenceCollapsed) {
        this.fieldsPresenceCollapsed = fieldsPresenceCollapsed;
    }

    public void setFieldsPresenceExpanded(FieldsPresence fieldsPresenceExpanded) {
        this.fieldsPresenceExpanded = fieldsPresenceExpanded;
    }
}
