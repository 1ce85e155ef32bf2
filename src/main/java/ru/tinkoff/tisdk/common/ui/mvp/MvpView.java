package ru.tinkoff.tisdk.common.ui.mvp;

/**
 * In MvpActivity, progress is a single dialog, shown and hidden by its tag.
 */
public interface MvpView {

    void showProgress();

    void hideProgress();

    /**
     * A null message shows the common error text.
     */
    void showError(String message);

    /**
     * Shows the common error with a retry choice; the answer comes back to the presenter as
     * dispatchRetryAction or dispatchCancelRetryAction with the same action.
     */
    void showRetryError(String action);
}
