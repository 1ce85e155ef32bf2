/*
 * Loads the user's card list in the background through CardsService.getAccounts. packArgs wraps a
 * forceLoad flag in an AglArgs, and the private constructor of AglArgs means packArgs is the only
 * way to build one.
 */
package ru.talrifen.mcp.ui.loaders;

import android.content.Context;

import java.util.List;

import ru.talrifen.mcp.services.CardsService;
import ru.talrifen.mcp.ui.loaders.base.BaseLoader;
import ru.talrifen.tcsbase.model.Card;

public class CardsLoader extends BaseLoader<List<Card>> {

    public static final int ID = 0xdeadc0de;

    public static AglArgs packArgs(boolean forceLoad){
        AglArgs args = new AglArgs();
        args.forceLoad = forceLoad;
        return args;
    }

    private final CardsService service = new CardsService();

    public CardsLoader( Context context) {
        super(context);
    }

    @Override
    public List<Card> performInBackground() throws Exception {
        // Exceptions from the service are not caught here and leave the method unchanged.
        return service.getAccounts();
    }

    public static class AglArgs extends BaseLoader.Args{
        boolean forceLoad;

        private AglArgs(){}
    }

}
