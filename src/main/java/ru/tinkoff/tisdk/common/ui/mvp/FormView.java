/*
 * Form screen view: clears its form and hears whether restore is available.
 */
package ru.tinkoff.tisdk.common.ui.mvp;

public interface FormView extends MvpView {

    void clearForm();

    void onFormRestoreAvailable();

    void onFormRestoreUnavailable();
}
