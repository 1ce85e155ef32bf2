/*
 * createForm has the subclass build the form from the layout tokens, then gives the form the
 * context and dispatches the attach to it. attachForm walks the form's base fields in order and
 * adds each field's short view to the container, with layout params taken from the provider.
 * Clicks on a field's clickable view are sent to the form.
 */
package ru.tinkoff.tisdk.common.ui.smartfield;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import ru.talrifen.cards.FieldFactory;
import ru.talrifen.cards.Form;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.FormSettings;
import ru.tinkoff.tisdk.common.ui.view.LayoutParamsProvider;
import ru.tinkoff.tisdk.common.ui.view.LayoutToken;

/**
 * Builds an SDK form with the SDK's field factory and supplements, and lays the short views of a
 * form's fields into a container row by row, as the layout tokens of the fields say.
 */
public abstract class InsuranceFormInflater {

    public final FieldFactory factory;

    public final FormSettings supplements;

    public InsuranceFormInflater(FieldFactory factory, FormSettings supplements) {
        this.factory = factory;
        this.supplements = supplements;
    }

    public FieldFactory getFactory() {
        return factory;
    }

    public FormSettings getSupplements() {
        return supplements;
    }

    public abstract Form createFormInner(Context context, Map<String, LayoutToken> tokens);

    public Form createForm(Context context, Form.Params params, Map<String, LayoutToken> tokens) {
        Form form = createFormInner(context, tokens);
        initForm(context, form);
        return form;
    }

    public void initForm(Context context, Form form) {
        // The form gets its context first, and only then does the attach dispatch run with that
        // same context.
        form.setContext(context);
        form.dispatchOnAttachToForm(context);
    }

    public void attachForm(Form form, ViewGroup container, Map<String, LayoutToken> tokens,
                           LayoutParamsProvider paramsProvider) {
        List<FormField<?>> fields = form.getBaseFields();
        // Position of the next added view within its row; a token that starts a new line resets
        // it.
        int indexInRow = 0;
        for (int i = 0; i < fields.size(); i++) {
            FormField<?> field = fields.get(i);
            LayoutToken token = tokens.get(field.getParameterKey());
            // A field with no token, or whose token has onNewLine false, stays in the current row.
            if (token != null && token.onNewLine) {
                indexInRow = 0;
            }
            View view = field.createShortView(container.getContext(), container);
            // A field with no short view is skipped and does not advance indexInRow, so the next
            // view takes its place in the row.
            if (view == null) {
                continue;
            }
            // a tapped row goes to the form (as FormManager.setupFormOnViewGroup routes it)
            if (field.getClickableView() != null) {
                field.getClickableView().setOnClickListener(form);
            }
            // the first view of a row starts a new line (the provider's third argument); the others stay beside it
            ViewGroup.LayoutParams params = paramsProvider.createLayoutParamsFor(view, indexInRow, indexInRow == 0, false);
            container.addView(view, params);
            // Only added views are counted. With four fields where only the third field's token
            // has onNewLine, the indexes run 0, 1, 0, 1, so the first and third views start lines.
            indexInRow++;
        }
    }
}
