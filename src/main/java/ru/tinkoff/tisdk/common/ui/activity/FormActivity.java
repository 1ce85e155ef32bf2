package ru.tinkoff.tisdk.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import ru.talrifen.cards.Form;
import ru.tinkoff.tisdk.common.ui.mvp.FormPresenter;
import ru.tinkoff.tisdk.common.ui.mvp.FormView;
import ru.tinkoff.tisdk.common.ui.view.LayoutToken;

/**
 * Base of the SDK's form screens: the form is built by the subclass after the content views and
 * before the presenter sees the screen. The screen is the params its form inflater is given.
 */
public abstract class FormActivity<V extends FormView, P extends FormPresenter<V>> extends MvpActivity<V, P>
        implements FormView, Form.Params {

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
        form = createForm();
        onFormCreated();
    }

    protected void onFormCreated() {
    }

    public int[] getFormSteps() {
        return null;
    }

    @Override
    public void onBackPressed() {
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
        tokenMap.clear();
        form = createForm();
        onFormCreated();
    }

    @Override
    public void onFormRestoreAvailable() {
        presenter.restoreForm();
    }

    @Override
    public void onFormRestoreUnavailable() {
    }

    public void onUpgradeIntentForRightActivity(Intent intent) {
    }

    public void updateFromRightForm(Form rightForm) {
    }
}
