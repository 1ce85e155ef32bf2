/*
 * Loads the user's personal info in the background through PersonalInfoService.getInfo. The
 * forceLoad flag from AlArgs is passed on as forceUpdate. packArgs builds that flag, and running
 * without args means no forced update.
 */
package ru.talrifen.mcp.ui.loaders;

import android.content.Context;

import ru.talrifen.mcp.business.services.PersonalInfoService;
import ru.talrifen.mcp.ui.loaders.base.BaseLoader;
import ru.talrifen.tcsbase.model.PersonalInfo;

public class PersonalInfoLoader extends BaseLoader<PersonalInfo> {

    public static final int ID = 0x1ea05;

    public static AlArgs packArgs(boolean forceLoad){
        AlArgs args = new AlArgs();
        args.forceLoad = forceLoad;
        return args;
    }

    private final PersonalInfoService service = new PersonalInfoService();

    public PersonalInfoLoader( Context context) {
        super(context);
    }

    @Override
    public PersonalInfo performInBackground() throws Exception {
        AlArgs args = (AlArgs)this.args;
        // Missing args count as false. For example, packArgs(true) gives getInfo(true), while null
        // args give getInfo(false).
        boolean forceUpdate = args != null && args.forceLoad;
        return service.getInfo(forceUpdate);
    }

    public static class AlArgs extends BaseLoader.Args{
        boolean forceLoad;

        private AlArgs(){}
    }

}
