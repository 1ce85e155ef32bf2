/*
 * A background task that saves an edited insurance policy through the InsuranceManager. After the
 * save it notifies an optional listener. The manager is taken from the dependency graph when the
 * task object is created. The listener runs only through onResult, after the base task's own
 * result handling.
 */
package ru.talrifen.mcp.ui.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import androidx.fragment.app.FragmentActivity;

import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.insurance.InsuranceManager;
import ru.talrifen.mcp.model.Insurance;

/**
 * Saves the changes of an insurance policy (locally and its subscription on the server) in the
 * background, then tells the listener.
 */
public class EditInsuranceTask extends BaseAsyncTask<Void, Void, Void> {

    /**
     * Resolved at construction, so the dependency graph must be ready before the task is created.
     */
    @NonNull
    private final InsuranceManager insuranceManager = DependencyGraphContainer.graph().getInsuranceManager();
    @NonNull
    private final Insurance insurance;
    @Nullable
    private final EditInsuranceTaskListener listener;

    protected EditInsuranceTask(@NonNull FragmentActivity context, @NonNull Insurance insurance,
                                @Nullable EditInsuranceTaskListener listener) {
        super(context, true, null);
        this.insurance = insurance;
        this.listener = listener;
    }

    @Override
    public Void performInBackground(Void... params) throws Exception {
        // An exception from editInsurance leaves performInBackground for the base task to handle.
        // The listener is only called from onResult.
        insuranceManager.editInsurance(insurance);
        return null;
    }

    @Override
    public void onResult(Void aVoid) {
        // The base handling runs first and the listener second, so the listener sees the task
        // already finished by its base.
        super.onResult(aVoid);
        // The listener is optional; a null listener means the save happens with no callback.
        if (listener != null) {
            listener.onInsuranceEdited();
        }
    }

    public interface EditInsuranceTaskListener {
        void onInsuranceEdited();
    }
}
