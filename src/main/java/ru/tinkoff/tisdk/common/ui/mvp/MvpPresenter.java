/*
 * Presenter lifecycle: attaching and detaching the view, back taps and retry answers.
 */
package ru.tinkoff.tisdk.common.ui.mvp;

public interface MvpPresenter<V extends MvpView> {

    void onAttachView(V view);

    void onDetachView();

    void onBackClick();

    void dispatchRetryAction(String action);

    void dispatchCancelRetryAction(String action);
}
