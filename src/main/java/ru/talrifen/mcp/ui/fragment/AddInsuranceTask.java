/*
 * Adds one insurance record through the insurance manager in the background, then notifies an
 * optional listener. The manager is taken from the dependency graph when the task is built;
 * performInBackground hands it the insurance, and onResult runs the base handling before calling
 * onInsuranceAdded.
 */
package ru.talrifen.mcp.ui.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.insurance.InsuranceManager;
import ru.talrifen.mcp.model.Insurance;

public class AddInsuranceTask extends BaseAsyncTask<Void, Void, Void> {

    @NonNull
    private final InsuranceManager insuranceManager = DependencyGraphContainer.graph().getInsuranceManager();

    @NonNull
    private Insurance insurance;

    @Nullable
    private AddInsuranceTaskListener addInsuranceTaskListener;

    protected AddInsuranceTask(@NonNull FragmentActivity context, @NonNull Insurance insurance,
                               @Nullable AddInsuranceTaskListener addInsuranceTaskListener) {
        super(context, true, null);
        this.insurance = insurance;
        this.addInsuranceTaskListener = addInsuranceTaskListener;
    }


    @Override
    public Void performInBackground(Void... params) throws Exception {
        insuranceManager.addInsurance(insurance);
        // The task produces no value, so the result passed on to onResult is null.
        return null;
    }

    @Override
    public void onResult(Void aVoid) {
        super.onResult(aVoid);
        // The listener is optional; without one, the task just adds the record and finishes.
        if (addInsuranceTaskListener != null) {
            addInsuranceTaskListener.onInsuranceAdded();
        }
    }

    public interface AddInsuranceTaskListener {

        void onInsuranceAdded();

    }
}
