/*
 * Inflater whose forms are FQForm instances. createFormInner builds an FQForm from the inherited
 * factory, supplements and layout tokens and runs initForm on it before returning it, while
 * createForm narrows the inherited result to FQForm.
 */
package ru.tinkoff.tisdk.fq.smartfield;

import android.content.Context;

import java.util.Map;

import ru.talrifen.cards.FieldFactory;
import ru.talrifen.cards.Form;
import ru.talrifen.cards.FormSettings;
import ru.tinkoff.tisdk.common.ui.smartfield.InsuranceFormInflater;
import ru.tinkoff.tisdk.common.ui.view.LayoutToken;

public class FQFormInflater extends InsuranceFormInflater {

    public FQFormInflater(FieldFactory environment, FormSettings formSettings) {
        super(environment, formSettings);
    }

    @Override
    public FQForm createForm(Context context, Form.Params params, Map<String, LayoutToken> tokens) {
        // The cast throws ClassCastException if the inherited createForm returns anything other
        // than an FQForm.
        return (FQForm) super.createForm(context, params, tokens);
    }

    @Override
    public FQForm createFormInner(Context context, Map<String, LayoutToken> tokens) {
        FQForm form = new FQForm(context, getFactory(), getSupplements(), tokens);
        initForm(context, form);
        return form;
    }
}
