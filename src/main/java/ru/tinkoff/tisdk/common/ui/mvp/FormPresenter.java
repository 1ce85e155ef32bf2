/*
 * Presenter of a form screen: state clearing, data lock and form restore.
 */
package ru.tinkoff.tisdk.common.ui.mvp;

public interface FormPresenter<V extends FormView> extends MvpPresenter<V> {

    void clearState();

    boolean isDataLocked();

    void restoreForm();
}
