/*
 * Shows where and how a penalty's violation happened: a small non-interactive Google map with a
 * pin at the violation address, plus a block with the offence date, car model and number, and
 * short name. When Google Play services are available, a MapFragment is embedded and locked
 * against gestures once ready. setPenalty stores the penalty, geocodes its location field in a
 * background task and, on success, saves the coordinates, drops a marker and may swap in a more
 * exact address. A click on the map stub passes that saved address and location to the listener,
 * so it does nothing until geocoding succeeds.
 */
package ru.talrifen.mcp.ui.fragment;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.talrifen.mcp.task.GetLatLngFromAddressTask;
import ru.talrifen.mcp.task.OnTaskResultListener;
import ru.talrifen.mcp.util.StringUtils;

public class PenaltyMapInfoFragment extends Fragment {
    /**
     * Camera zoom used by addMarkerOnMap when centring on the pin.
     */
    private static final int MAP_ZOOM = 14;
    private static final String BUNDLE_PENALTY = "bundle_penalty";

    public static PenaltyMapInfoFragment newInstance(Penalty penalty) {
        PenaltyMapInfoFragment fragment = new PenaltyMapInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_PENALTY, penalty);
        fragment.setArguments(args);
        return fragment;
    }

    private Penalty penalty;
    private GoogleMap googleMap;
    private MapFragment mapFragment;
    private TextView violationAddress;
    /**
     * Starts empty so the stub's click guard rejects taps. It is first set to the raw location
     * field, then possibly to the exact geocoded address.
     */
    private String address = "";
    /**
     * Stays null until geocoding succeeds; a null value keeps map clicks ignored.
     */
    private LatLng location;

    private View root;
    private View mapWrapper;
    private View violationMapSmallUndef;
    private TextView violationCarModel;
    private TextView violationCarNumber;
    private TextView violationFio;
    private TextView violationDate;

    private FragmentEvents fragmentEvents;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_penalty_map_info, container, false);
        mapWrapper = root.findViewById(R.id.violationMapWrapper);
        violationMapSmallUndef = root.findViewById(R.id.violationMapSmallUndef);

        violationCarModel = (TextView) root.findViewById(R.id.detailed_info_car_mark);
        violationCarNumber = (TextView) root.findViewById(R.id.detailed_info_car_number);
        violationFio = (TextView) root.findViewById(R.id.detailed_info_fio);
        violationDate = (TextView) root.findViewById(R.id.detailed_info_violation_date);

        try {
            // Any result other than SUCCESS leaves mapFragment null, which makes initViolationMap
            // skip geocoding and addMarkerOnMap do nothing.
            boolean googlePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS;
            if(googlePlayServicesAvailable) {
                mapFragment = MapFragment.newInstance();
                // Below Lollipop the map goes through the fragment manager, otherwise through the
                // child fragment manager; both place it in the same container.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    getFragmentManager().beginTransaction().add(R.id.violationMapSmallContainer, mapFragment).commit();
                } else {
                    getChildFragmentManager().beginTransaction().add(R.id.violationMapSmallContainer, mapFragment).commit();
                }

                // Gestures and zoom controls are switched off so the small map acts as a static
                // preview; taps are handled by the stub view instead.
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        if (map != null) {
                            googleMap = map;
                            googleMap.getUiSettings().setAllGesturesEnabled(false);
                            googleMap.getUiSettings().setZoomControlsEnabled(false);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Setup failures are only printed; the remaining views are still bound and the penalty
            // is still applied.
            e.printStackTrace();
        }
        violationAddress = (TextView) root.findViewById(R.id.violationSmallMapLabel);

        View violationMapStub = root.findViewById(R.id.violationMapStub);
        violationMapStub.setOnClickListener(view -> {
            // All three must hold: a listener, a non-empty address and geocoded coordinates.
            if(fragmentEvents != null && !StringUtils.isEmpty(address)  && location != null) {
                fragmentEvents.onMapClick(location, address);
            }
        });

        if (getArguments() != null) {
            Penalty penalty = (Penalty) getArguments().getSerializable(BUNDLE_PENALTY);
            setPenalty(penalty);
        }

        return root;
    }

    private void initViolationMap(Penalty penalty) {
        // The map is shown only when the penalty exists, carries map info and has a non-empty
        // location; any one failing hides the whole map wrapper.
        boolean penaltyIsNull = penalty == null;
        boolean emptyMapInfo = !PenaltyUtility.isPenaltyEnrichedWithMapInfo(penalty);
        boolean emptyLocation = StringUtils.isEmpty(PenaltyUtility.getFieldLocation(penalty));

        if (!penaltyIsNull && !emptyMapInfo && !emptyLocation) {
            address = PenaltyUtility.getFieldLocation(penalty);
            // The raw location text is shown at once, before geocoding finishes.
            violationAddress.setText(address);

            if (mapFragment != null) {
                // The activity is cast to FragmentActivity, so the host must be one.
                GetLatLngFromAddressTask task = new GetLatLngFromAddressTask((FragmentActivity) getActivity(), address,
                        new OnTaskResultListener() {
                            @Override
                            public void onTackResult(OnTaskResultListener.TaskResultParameters result) {
                    if (result.isSuccess()) {
                        violationMapSmallUndef.setVisibility(View.GONE);
                        // A successful result must carry Double values under "lat" and "lng" for
                        // these unboxing casts.
                        double lng = (double) result.getParameters().get("lng");
                        double lat = (double) result.getParameters().get("lat");

                        location = new LatLng(lat, lng);
                        addMarkerOnMap(location);

                        String exactAddress = (String) result.getParameters().get("exactAddress");
                        // The exact address replaces both the label and the address passed to the
                        // listener only when it is non-empty; otherwise the raw location text
                        // stays.
                        if (!TextUtils.isEmpty(exactAddress)) {
                            violationAddress.setText(exactAddress);
                            address = exactAddress;
                        }
                    } else {
                        // On failure the undefined-location view is shown and the map view hidden,
                        // if it has been created. location stays null, so map clicks remain
                        // ignored.
                        violationMapSmallUndef.setVisibility(View.VISIBLE);
                        if (mapFragment.

                                getView()

                                != null) {
                            mapFragment.getView().

                                    setVisibility(View.GONE);
                        }
                    }
                }
            });
            task.

                    execute();
        }

    } else

    {
        mapWrapper.setVisibility(View.GONE);
    }
}

    /**
     * Reads the penalty field rather than a parameter, which is why setPenalty assigns the field
     * before calling this.
     */
    private void setAdditionalInfo() {
        if (!PenaltyUtility.isPenaltyEnrichedWithAdditionalInfo(penalty)) {
            root.findViewById(R.id.violationInfo).setVisibility(View.GONE);
        } else {
            String dateViolation = PenaltyUtility.getFieldOffenceDate(penalty);
            String modelViolation = PenaltyUtility.getCarModel(penalty);
            String dfioViolation = PenaltyUtility.getFieldShortFio(penalty);

            // The date, car and name rows each hide themselves, together with a divider, when
            // their value is empty.
            if (!StringUtils.isEmpty(dateViolation)) {
                violationDate.setText(dateViolation);
            } else {
                root.findViewById(R.id.detailed_info_violation_date_wrapper).setVisibility(View.GONE);
                root.findViewById(R.id.detailed_info_divider_1).setVisibility(View.GONE);
            }

            // The car number is shown only alongside a non-empty model; with an empty model the
            // whole car row is hidden, even if a number exists.
            if (!StringUtils.isEmpty(modelViolation)) {
                violationCarModel.setText(PenaltyUtility.getCarModel(penalty));
                violationCarNumber.setText(PenaltyUtility.getCarNumber(penalty));
            } else {
                root.findViewById(R.id.detailed_info_car_number_wrapper).setVisibility(View.GONE);
                root.findViewById(R.id.detailed_info_divider_2).setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(dfioViolation)) {
                violationFio.setText(dfioViolation);
            } else {
                root.findViewById(R.id.detailed_info_fio_wrapper).setVisibility(View.GONE);
                root.findViewById(R.id.detailed_info_divider_2).setVisibility(View.GONE);
            }

            // With neither a car row nor a name row left, divider_1 is hidden as well.
            if (StringUtils.isEmpty(modelViolation) && StringUtils.isEmpty(dfioViolation)) {
                root.findViewById(R.id.detailed_info_divider_1).setVisibility(View.GONE);
            }

            // If all three values are empty, the whole info block is hidden, just as when the
            // penalty lacks additional info.
            if (StringUtils.isEmpty(dateViolation) && StringUtils.isEmpty(modelViolation) && StringUtils.isEmpty(dfioViolation)) {
                root.findViewById(R.id.violationInfo).setVisibility(View.GONE);
            }
        }
    }

    private void addMarkerOnMap(final LatLng location) {
        if (mapFragment != null) {
            // getMapAsync is called again instead of using the googleMap field, so the marker is
            // placed even if geocoding finishes before the first map-ready callback. The lambda
            // parameter shadows that field.
            mapFragment.getMapAsync(googleMap -> {
                BitmapDescriptor bd = BitmapDescriptorFactory
                        .fromResource(R.drawable.pin_fac);
                MarkerOptions pin = new MarkerOptions()
                        .position(location)
                        .icon(bd);

                googleMap.addMarker(pin);

                // The 1 ms duration makes the move effectively instant; both callbacks are empty.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        location,
                        MAP_ZOOM),
                        1,
                        new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        }
                );
            });
        }
    }

    /**
     * The order matters: the field is set first because setAdditionalInfo reads it, and
     * initViolationMap resets address and starts geocoding for the new penalty.
     */
    public void setPenalty(Penalty penalty) {
        this.penalty = penalty;
        initViolationMap(penalty);
        setAdditionalInfo();
    }

    public void setFragmentEvents(FragmentEvents fragmentEvents) {
        this.fragmentEvents = fragmentEvents;
    }

    public interface FragmentEvents {
        void onMapClick(LatLng latLng, String address);
    }
}
