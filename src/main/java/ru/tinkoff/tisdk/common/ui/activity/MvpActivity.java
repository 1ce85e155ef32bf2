/*
 * onCreate builds the layout, then the views, then the presenter, in that order. Back presses
 * reach the presenter before the activity handles them. Dialogs are fragments found by tag: at
 * most one progress dialog, an error dialog, and retry dialogs whose tag carries the action.
 * onClickDialogButton turns a retry dialog's button into a retry or a cancel of that action on the
 * presenter.
 */
package ru.tinkoff.tisdk.common.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ru.talrifen.cards.AppDialogFragment;
import ru.talrifen.cards.BaseActivity;
import ru.tinkoff.tisdk.R;
import ru.tinkoff.tisdk.common.ui.dialog.DialogBuilder;
import ru.tinkoff.tisdk.common.ui.dialog.InsuranceClickableDialog;
import ru.tinkoff.tisdk.common.ui.mvp.MvpPresenter;
import ru.tinkoff.tisdk.common.ui.mvp.MvpView;

/**
 * Base of the SDK's screens: the layout, the views and the presenter come from the subclass. The
 * presenter sees the screen as its view from onStart to onStop.
 */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity
        implements MvpView, InsuranceClickableDialog.DialogClickListener {

    private static final String DIALOG_TAG_PROGRESS = "progress";
    private static final String DIALOG_TAG_ERROR = "error";
    private static final String DIALOG_TAG_RETRY_PREFIX = "retry:";

    protected P presenter;

    private AppDialogFragment progressDialog;

    protected abstract int getLayoutId();

    protected abstract void initContentViews();

    protected abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initContentViews();
        // The presenter is created last, after the views exist. onStart, onStop and onBackPressed
        // all dereference it, so it must not be null by then.
        presenter = createPresenter();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onStart() {
        super.onStart();
        // The cast is unchecked, so a subclass must implement V itself.
        presenter.onAttachView((V) this);
    }

    @Override
    protected void onStop() {
        presenter.onDetachView();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        presenter.onBackClick();
        super.onBackPressed();
    }

    public void showDialog(AppDialogFragment dialog, String tag) {
        dialog.show(getSupportFragmentManager(), tag);
    }

    @Override
    public void showProgress() {
        // The lookup by tag makes a second call do nothing while a progress dialog is shown, and a
        // dialog that the fragment manager restored after recreation also counts.
        if (getSupportFragmentManager().findFragmentByTag(DIALOG_TAG_PROGRESS) == null) {
            progressDialog = new DialogBuilder(DialogBuilder.Type.PROGRESS, this).build();
            showDialog(progressDialog, DIALOG_TAG_PROGRESS);
        }
    }

    @Override
    public void hideProgress() {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(DIALOG_TAG_PROGRESS);
        // The field covers a dialog whose show transaction has not committed yet, which
        // findFragmentByTag cannot see. The field is cleared either way, and
        // dismissAllowingStateLoss lets hiding work after the state has been saved.
        if (dialog == null) {
            dialog = progressDialog;
        }
        progressDialog = null;
        if (dialog != null) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    @Override
    public void showError(String message) {
        DialogBuilder builder = new DialogBuilder(DialogBuilder.Type.SINGLE_OPTION, this);
        // A null message falls back to the SDK's generic error text.
        if (message != null) {
            builder.setMessage(message);
        } else {
            builder.setMessageResId(R.string.tisdk_error_message);
        }
        showDialog(builder.build(), DIALOG_TAG_ERROR);
    }

    @Override
    public void showRetryError(String action) {
        // The dialog can't be cancelled, so the user has to press a button. The action travels in
        // the tag: action "load" gives the tag "retry:load".
        showDialog(new DialogBuilder(DialogBuilder.Type.TWO_OPTION, this)
                .setMessageResId(R.string.tisdk_error_message)
                .setCancelable(false)
                .build(), DIALOG_TAG_RETRY_PREFIX + action);
    }

    @Override
    public void onClickDialogButton(InsuranceClickableDialog dialog, int buttonIndex, String tag) {
        // Tags without the prefix, such as the error dialog's, are ignored. For "retry:load",
        // substring(6) yields "load"; the positive button retries it and any other button cancels
        // it.
        if (tag.startsWith(DIALOG_TAG_RETRY_PREFIX)) {
            String action = tag.substring(DIALOG_TAG_RETRY_PREFIX.length());
            if (buttonIndex == InsuranceClickableDialog.POSITIVE_BUTTON_INDEX) {
                presenter.dispatchRetryAction(action);
            } else {
                presenter.dispatchCancelRetryAction(action);
            }
        }
    }
}
