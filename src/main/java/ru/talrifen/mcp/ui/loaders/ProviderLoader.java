/*
 * Loads a provider by its identifier in the background through a ProviderManager held by the
 * loader. prepareArgs is the only way to build the private ProviderArgs that performInBackground
 * reads. The identifier is passed on without any emptiness check.
 */
package ru.talrifen.mcp.ui.loaders;

import android.content.Context;

import ru.talrifen.mcp.business.managers.ProviderManager;
import ru.talrifen.mcp.ui.loaders.base.BaseLoader;
import ru.tinkoff.core.model.provider.Provider;

public class ProviderLoader extends BaseLoader<Provider> {

    public static final int ID = 0x1658baba;

    private ProviderManager service = new ProviderManager();

    public ProviderLoader(Context context) {
        super(context);
    }

    @Override
    public Provider performInBackground() throws Exception {
        ProviderArgs thisArgs = (ProviderArgs)args;
        // Precondition: args must come from prepareArgs. A null args value throws
        // NullPointerException here, and an Args of another type throws ClassCastException.
        return service.getProviderById(thisArgs.ibId);
    }

    public static BaseLoader.Args prepareArgs(String ibId){
        ProviderArgs args = new ProviderArgs();
        args.ibId = ibId;
        return args;
    }

    private static class ProviderArgs extends BaseLoader.Args{
        private String ibId;
    }

}
