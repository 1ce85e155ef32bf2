package ru.tinkoff.tisdk.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import ru.talrifen.cards.ExpandedFieldActivity;
import ru.talrifen.cards.Form;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.InputService;
import ru.talrifen.cards.InputServiceInfo;
import ru.tinkoff.tcscore.smartfields.api.fields.InputServiceSmartField;
import ru.tinkoff.tisdk.common.ui.mvp.FormPresenter;
import ru.tinkoff.tisdk.fq.smartfield.AddressField;
import ru.tinkoff.tisdk.common.ui.mvp.FormView;
import ru.tinkoff.tisdk.common.ui.view.LayoutToken;

/**
 * Base of the SDK's form screens: the form is built by the subclass after the content views and
 * before the presenter sees the screen. The screen is the params its form inflater is given.
 */
public abstract class FormActivity<V extends FormView, P extends FormPresenter<V>> extends MvpActivity<V, P>
        implements FormView, Form.Params, Form.SmartFieldClickListener {

    /**
     * The request of the screen a tapped field is expanded in (FQActivity reads its result).
     */
    public static final int REQUEST_EXPANDED_FIELD = 11;

    /**
     * The request of the input service (a document scan) a scan button starts for its field.
     */
    public static final int REQUEST_INPUT_SERVICE = 13;

    private InputService inputService;

    private FormField<?> inputServiceField;

    /**
     * Maps each parameter key of the current form to its layout token; it is emptied whenever the
     * form is rebuilt.
     */
    protected final Map<String, LayoutToken> tokenMap = new HashMap<>();

    private Form form;

    protected abstract Form createForm();

    public Form getForm() {
        return form;
    }

    public Map<String, LayoutToken> getTokenMap() {
        return tokenMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the content views and the presenter exist, but the
        // presenter is not attached until onStart.
        form = createForm();
        form.setClickListener(this);
        onFormCreated();
    }

    protected void onFormCreated() {
    }

    public int[] getFormSteps() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Doesn't call super: closeForm reports the back press to the presenter once and then
        // finishes.
        goBack();
    }

    public void goBack() {
        closeForm();
    }

    public void closeForm() {
        presenter.onBackClick();
        finish();
    }

    @Override
    public void clearForm() {
        // Emptied before the rebuild, so only tokens recorded while building the new form remain.
        tokenMap.clear();
        form = createForm();
        form.setClickListener(this);
        onFormCreated();
    }

    @Override
    public void onFormRestoreAvailable() {
        presenter.restoreForm();
    }

    @Override
    public void onFormRestoreUnavailable() {
    }

    /**
     * A tapped row opens its field on the expanded screen, with the form as it is now.
     */
    @Override
    public void onSmartFieldClicked(int index, FormField<?> field) {
        // a scan button (shown as a button while its service is offered) starts the service for its field
        InputServiceInfo service = form.getInputServiceInfoMap().get(field.getInfo().inputServiceId);
        // Only an input button of the field's own form, aimed at this field's key, starts the
        // scan. Without a known service, nothing here matches.
        for (FormField<?> button : field.getForm().getBaseFields()) {
            if (service != null && button instanceof InputServiceSmartField && ((InputServiceSmartField) button).asInputButton
                    && field.getParameterKey().equals(button.getTargetFieldKey())) {
                inputService = form.getFieldSupplements().createInputServiceFactory().create(service);
                // Kept so that onActivityResult can write the scan's result into this field.
                inputServiceField = field;
                inputService.start(REQUEST_INPUT_SERVICE);
                return;
            }
        }
        // a field made of fields is edited in its part that takes the text (an address line, a region line)
        if (field instanceof AddressField) {
            field = ((AddressField) field).getFieldToExpand();
        } else {
            // The first visible inner field is expanded; if none is visible, the tapped field
            // itself is expanded.
            for (FormField<?> part : field.getInnerFields()) {
                if (part.isVisible()) {
                    field = part;
                    break;
                }
            }
        }
        Intent intent = ExpandedFieldActivity.getStartIntent(this, form, field);
        // Subclasses may adjust the intent before the form is written into it.
        onUpgradeIntentForRightActivity(intent);
        ExpandedFieldActivity.writeForm(this, intent, form);
        startActivityForResult(intent, REQUEST_EXPANDED_FIELD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The expanded screen's form is applied only on RESULT_OK. The input service is finished
        // whatever the result code, with null extras when no data came back.
        if (requestCode == REQUEST_EXPANDED_FIELD && resultCode == RESULT_OK) {
            updateFromRightForm(ExpandedFieldActivity.readForm(this, data));
        } else if (requestCode == REQUEST_INPUT_SERVICE && inputService != null) {
            // what the service read goes into the form's fields
            inputService.finish(requestCode, resultCode, data == null ? null : data.getExtras(), inputServiceField);
            // the service is no longer offered: its button shows again as the row it stands for
            for (FormField<?> button : inputServiceField.getForm().getBaseFields()) {
                if (button instanceof InputServiceSmartField) button.updateShortView(false);
            }
        }
    }

    public void onUpgradeIntentForRightActivity(Intent intent) {
    }

    public void updateFromRightForm(Form rightForm) {
    }
}
