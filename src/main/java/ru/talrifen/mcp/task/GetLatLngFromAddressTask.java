/*
 * Turns a free-text address into a ViolationLocation through MapPenaltyPointsService and reports
 * the outcome to an optional OnTaskResultListener as a string-keyed map. performInBackground does
 * the lookup. onResult copies latitude, longitude and exact address into the map under the three
 * public keys and sets status true, or sets status false when the location is null. onException
 * logs the exception and reports its message with status false. The base task gets a null
 * listener, so callers hear of results only through the listener held here, and with no listener
 * nothing is reported.
 */
package ru.talrifen.mcp.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.talrifen.mcp.business.services.MapPenaltyPointsService;
import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.model.ViolationLocation;
import ru.talrifen.cards.Logger;

public class GetLatLngFromAddressTask extends BaseAsyncTask<Void, Void, ViolationLocation> {

    /**
     * Keys a listener reads from getParameters() to get the coordinates and the exact address.
     */
    public final static String LATITUDE = "lat";
    public final static String LONGITUDE = "lng";
    public final static String EXACT_ADDRESS = "exactAddress";

    private MapPenaltyPointsService service = new MapPenaltyPointsService();
    @NonNull
    private String address;

    @Nullable
    private OnTaskResultListener listener;


    public GetLatLngFromAddressTask(@NonNull FragmentActivity activity,
                                    @NonNull String address,
                                    @Nullable OnTaskResultListener listener) {
        super(activity, true, null);
        this.address = address;
        this.listener = listener;
    }


    @Override
    public ViolationLocation performInBackground(Void... params) throws Exception {
        return service.getViolationLocation(address);
    }

    @Override
    public void onResult(ViolationLocation result) {
        super.onResult(result);
        if (listener != null) {
            OnTaskResultListener.TaskResultParameters builder = new OnTaskResultListener.TaskResultBuilder().create();
            if (result != null) {
                builder.getParameters().put(LATITUDE, result.getLatitude());
                builder.getParameters().put(LONGITUDE, result.getLongitude());
                builder.getParameters().put(EXACT_ADDRESS, result.getExactAddress());
                builder.setStatus(true);
            } else {
                // A null location counts as a failure with no ERROR_MESSAGE, so getErrorMessage()
                // returns null for it.
                builder.setStatus(false);
            }
            listener.onTackResult(builder);
        }
    }

    @Override
    public void onException(Exception e) {
        super.onException(e);
        Logger.e(getClass().getName(), e.getMessage(), e);
        if (listener != null) {
            listener.onTackResult(new OnTaskResultListener.TaskResultBuilder()
                                                          .setException(e)
                                                          .create());
        }
    }
}
