/*
 * Removes one insurance through the InsuranceManager in a background task, then notifies an
 * optional listener. The manager is taken from the dependency graph at construction. The removal
 * runs in performInBackground, and the listener is called from onResult after the base class's own
 * handling.
 */
package ru.talrifen.mcp.ui.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.insurance.InsuranceManager;
import ru.talrifen.mcp.model.Insurance;

public class RemoveInsuranceTask extends BaseAsyncTask<Void, Void, Void> {
    @NonNull
    private final InsuranceManager insuranceManager;
    @NonNull
    private Insurance insurance;
    @Nullable
    private RemoveInsuranceTaskListener removeInsuranceTaskListener;

    protected RemoveInsuranceTask(@NonNull FragmentActivity activity,
                               @NonNull Insurance insurance,
                               @Nullable RemoveInsuranceTaskListener removeInsuranceTaskListener) {
        super(activity, true, null);
        this.insuranceManager = DependencyGraphContainer.graph().getInsuranceManager();
        this.insurance = insurance;
        this.removeInsuranceTaskListener = removeInsuranceTaskListener;
    }

    @Override
    public Void performInBackground(Void... params) throws Exception {
        insuranceManager.removeInsurance(insurance);
        return null;
    }

    @Override
    public void onResult(Void aVoid) {
        // The base result handling runs first, then the listener is told the insurance is gone.
        super.onResult(aVoid);
        if (removeInsuranceTaskListener != null) {
            removeInsuranceTaskListener.onInsuranceRemoved();
        }
    }

    public interface RemoveInsuranceTaskListener {
        void onInsuranceRemoved();
    }
}
