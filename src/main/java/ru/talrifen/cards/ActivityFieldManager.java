package ru.talrifen.cards;

import android.app.Activity;
import android.content.Intent;

/**
 * A field manager whose host screen starts activities and asks permissions for the fields; the
 * results come back to the field's onActivityResult / onRequestPermissionsResult.
 */
public class ActivityFieldManager extends AndroidFieldManager {

    public final Host host;

    /**
     * The activity becomes the context. The host gets every activity start and permission request.
     */
    public ActivityFieldManager(Activity activity, Host host) {
        super(activity);
        this.host = host;
    }

    public interface Host {

        /**
         * The host must route the result for requestCode back to the field that asked.
         */
        void startSmartFieldActivityForResult(Intent intent, int requestCode);

        void requestSmartFieldPermissions(String[] permissions, int requestCode);
    }
}
