/*
 * Loads the violation locations for the map through MapPenaltyPointsService. The cached flag comes
 * from the AlArgs that packArgs builds. Without args the service is not called and the result is
 * null.
 */
package ru.talrifen.mcp.ui.loaders;

import android.content.Context;

import java.util.List;

import ru.talrifen.mcp.business.services.MapPenaltyPointsService;
import ru.talrifen.mcp.model.ViolationLocation;
import ru.talrifen.mcp.ui.loaders.base.BaseLoader;

public class MapPenaltyPointsLoader extends BaseLoader<List<ViolationLocation>>{

    public static final int ID = 0xd48f;

    public static AlArgs packArgs(boolean cached){
        AlArgs args = new AlArgs();
        args.cached = cached;
        return args;
    }

    private MapPenaltyPointsService service = new MapPenaltyPointsService();

    public MapPenaltyPointsLoader(Context context) {
        super(context);
    }

    @Override
    public List<ViolationLocation> performInBackground() throws Exception {
        List<ViolationLocation> result = null;
        // The cast requires args from packArgs; an Args of another type throws ClassCastException.
        AlArgs args = (AlArgs)this.args;
        if (args != null) {
            // The cached flag is forwarded as is. For example, packArgs(true) leads to
            // getViolationLocations(true).
            result = service.getViolationLocations(args.cached);
        }
        return result;
    }

    public static class AlArgs extends BaseLoader.Args{
        boolean cached;

        private AlArgs(){}
    }

}
