/*
 * Loads the insurance list in the background. Each run first syncs the InsuranceManager with the
 * server, then reads its list, so the result reflects that sync. The manager comes from the
 * dependency graph at construction. packArgs returns an AlArgs with forceLoad left false.
 */
package ru.talrifen.mcp.ui.loaders;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.insurance.InsuranceManager;
import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.ui.loaders.base.BaseLoader;

public class InsurancesLoader extends BaseLoader<List<Insurance>> {

    public static final int ID = 0x7d159;
    public static final int ID_1 = 0x8568b;

    public static AlArgs packArgs(){
        return new AlArgs();
    }

    @NonNull
    private final InsuranceManager insuranceManager;

    public InsurancesLoader(Context context) {
        super(context);
        insuranceManager = DependencyGraphContainer.graph().getInsuranceManager();
    }

    @Override
    public List<Insurance> performInBackground() throws Exception {
        // Sync must come before the read. If syncWithServer throws, the exception leaves this
        // method and no list is returned.
        insuranceManager.syncWithServer();
        return insuranceManager.getInsurances();
    }

    public static class AlArgs extends BaseLoader.Args{
        boolean forceLoad;

        private AlArgs(){}
    }

}
