/*
 * Resolves a payment provider payload from a scanned QR string in the background. prepare stores
 * the string in a private argument class. A run returns null for missing args or an empty string,
 * and otherwise asks a fresh ProviderManager for the provider.
 */
package ru.talrifen.mcp.ui.loaders;

import android.content.Context;

import ru.talrifen.mcp.business.managers.ProviderManager;
import ru.talrifen.mcp.model.ProviderPayload;
import ru.talrifen.mcp.ui.loaders.base.BaseLoader;
import ru.talrifen.mcp.util.StringUtils;

public class ProviderByQrLoader extends BaseLoader<ProviderPayload> {

    public static final int ID = 0x1658abab;

    public ProviderByQrLoader(Context context) {
        super(context);
    }

    @Override
    public ProviderPayload performInBackground() throws Exception {
        ProviderByQrArgs clArgs = (ProviderByQrArgs)args;

        if (clArgs == null || StringUtils.isEmpty(clArgs.qr)) return null;

        // A new ProviderManager is created on each run instead of being held as a field.
        ProviderManager providerManager = new ProviderManager();

        return providerManager.providerByQr(clArgs.qr);
    }

    /**
     * A null qr is accepted here; performInBackground then returns null for it.
     */
    public static BaseLoader.Args prepare(String qr){
        ProviderByQrArgs args = new ProviderByQrArgs();
        args.qr = qr;
        return args;
    }

    private static class  ProviderByQrArgs extends BaseLoader.Args{
        private String qr;
    }
}
