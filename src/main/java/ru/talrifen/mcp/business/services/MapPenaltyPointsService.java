/*
 * Turns the textual locations of penalties into map coordinates through a geocoding web service
 * and caches each answer as a ViolationLocation row keyed by the original address text. A lookup
 * checks the table first via getLocationFromDB. Only unknown addresses go to the network in
 * updateViolationLocationForAddress, whose JSON is parsed by getGeoObjectResultFromJson and the
 * path helpers. Failed or unmatched lookups are stored too, with latitude and longitude 0, so the
 * same address is not requested again. getViolationLocation and the list methods hide those zero
 * rows through isLocationCorrect.
 */
package ru.talrifen.mcp.business.services;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.talrifen.mcp.business.managers.base.SingleDaoManager;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.model.ViolationLocation;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.talrifen.mcp.util.StringUtils;
import ru.talrifen.cards.Logger;

public class MapPenaltyPointsService extends SingleDaoManager<ViolationLocation> {
    private static final String YANDEX_URL_PREFIX = "https://geocode-maps.yandex.ru/1.x/?format=json&geocode=";
    private static final String YANDEX_URL_POSTFIX = "&format=json&lang=ru_RU";
    private static final String YANDEX_URL_KEY_PREFIX = "&key=";

    /**
     * Compared case-insensitively against the geocoder's country and area fields: a point is
     * accepted only in Russia and in Moscow or the Moscow region.
     */
    private static final String MOSCOW = "Москва";
    private static final String RUSSIA = "Россия";
    private static final String MOSCOW_AREA = "Московская область";
    /**
     * Values of the geocoder's precision field: exact enables the house-level address, and other
     * is too coarse for a point to be accepted.
     */
    private static final String PRECISION_EXACT = "exact";
    private static final String PRECISION_STREET = "street";
    private static final String PRECISION_OTHER = "other";

    /**
     * Applied to both the connect and the read timeout, 15 000 ms each.
     */
    private static final int NETWORK_TIMEOUT = 15 * 1000;

    /**
     * Tolerance for treating a stored coordinate as the zero placeholder.
     */
    private static final double EPSILON = 1e-15;

    public MapPenaltyPointsService() {
        super(ViolationLocation.class);
    }

    public ViolationLocation getViolationLocation(String address) {
        // A cached row is returned only if it holds real coordinates; a cached failure gives null
        // without a new request.
        ViolationLocation result = getLocationFromDB(address);
        if (result == null) {
            try {
                result = updateViolationLocationForAddress(address);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            if (!isLocationCorrect(result)) {
                result = null;
            }
        }
        return result;
    }

    public List<ViolationLocation> getViolationLocations(boolean cached) {
        // With cached true, only the table is read; with false, addresses of current penalties are
        // geocoded first.
        return cached ? filterIncorrectLocations(getDao().queryForAll()) : getUpdatedViolationLocations();
    }

    public List<ViolationLocation> getUpdatedViolationLocations() {
        // Only penalties enriched with map info are geocoded, and addresses already in the table
        // cost no request because updateViolationLocationForAddress checks the cache first.
        java.util.List<Penalty> penalties = DependencyGraphContainer.graph().getPenaltiesManager().getPenalties();
        for (Penalty p : penalties) {
            if (PenaltyUtility.isPenaltyEnrichedWithMapInfo(p)) {
                try {
                    updateViolationLocationForAddress(PenaltyUtility.getFieldLocation(p));
                } catch (UnsupportedEncodingException e) {
                    Logger.e(getClass().getName(), e.getMessage(), e);
                }
            }
        }
        // Returns every valid stored row, including rows for addresses no longer among the current
        // penalties.
        return filterIncorrectLocations(getDao().queryForAll());
    }

    public void saveLatLngToDB(String address, GeoObjectResult geoObjectResult) {
        // createIfNotExists leaves an existing row untouched; a default GeoObjectResult writes a
        // null exact address and coordinates 0, 0.
        getDao().createIfNotExists(new ViolationLocation(address, geoObjectResult.exactAddress,
                geoObjectResult.latLng.latitude, geoObjectResult.latLng.longitude));
    }

    public ViolationLocation updateViolationLocationForAddress(String fieldLocation) throws UnsupportedEncodingException {
        GeoObjectResult result = null;
        // A cached row is returned as is, valid or not, without any request.
        ViolationLocation newLocation = getLocationFromDB(fieldLocation);
        if (newLocation == null) {
            HttpURLConnection urlConnection = null;
            try {
                URL url;
                // The key from the remote config is appended only when present; otherwise the
                // request goes out without one.
                if (!StringUtils.isEmpty(getYandexGeocodingKey())) {
                    // The address is URL-encoded as UTF-8 so Cyrillic text and spaces survive in
                    // the query.
                    url = new URL(YANDEX_URL_PREFIX + URLEncoder.encode(fieldLocation, "utf-8")
                            + YANDEX_URL_POSTFIX + YANDEX_URL_KEY_PREFIX + getYandexGeocodingKey());
                } else {
                    url = new URL(YANDEX_URL_PREFIX + URLEncoder.encode(fieldLocation, "utf-8")
                            + YANDEX_URL_POSTFIX);
                }
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(NETWORK_TIMEOUT);
                urlConnection.setConnectTimeout(NETWORK_TIMEOUT);
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                JSONObject json = getJsonFromResponse(in);
                result = getGeoObjectResultFromJson(json);
                // getGeoObjectResultFromJson returns a non-null object, so a response with no
                // matching member is saved with its 0, 0 default.
                if (result != null) {
                    saveLatLngToDB(fieldLocation, result);
                } else {
                    saveLatLngToDB(fieldLocation, new GeoObjectResult());
                }

            } catch (Exception e) {
                // Any failure, from connecting to malformed JSON, still records the address with
                // 0, 0 so it is not requested again.
                saveLatLngToDB(fieldLocation, new GeoObjectResult());
                e.printStackTrace();
            } finally {
                // The connection is released whether or not reading and parsing succeeded.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // result is null only after an exception, and a 0, 0 point means nothing acceptable
            // was found; both give null even though a placeholder row was saved.
            if (result == null || result.latLng.equals(new LatLng(0, 0))) {
                newLocation = null;
            } else {
                // The returned object is built fresh rather than read back from the table.
                newLocation = new ViolationLocation(fieldLocation, result.exactAddress,
                        result.latLng.latitude, result.latLng.longitude);
            }
        }
        return newLocation;
    }

    /**
     * Scans all rows linearly, comparing the address text exactly; a null address never matches.
     */
    private ViolationLocation getLocationFromDB(String address) {
        ViolationLocation result = null;
        java.util.List<ViolationLocation> dbLocations = getDao().queryForAll();
        for (ViolationLocation dbLocation : dbLocations) {
            if (address != null && address.equals(dbLocation.getAddress())) {
                result = dbLocation;
                break;
            }
        }
        return result;
    }

    private GeoObjectResult getGeoObjectResultFromJson(JSONObject json) throws JSONException {
        GeoObjectResult geoObjectResult = new GeoObjectResult();
        // Expects response, GeoObjectCollection and featureMember; a missing level throws
        // JSONException, which the caller's catch turns into a placeholder row.
        JSONArray points = json.getJSONObject("response").getJSONObject("GeoObjectCollection").getJSONArray("featureMember");
        for (int i = 0; i < points.length(); i++) {
            JSONObject currentFeatureMember = points.getJSONObject(i);
            String country = getCountry(currentFeatureMember);
            String city = getCity(currentFeatureMember);
            String area = getAdministrativeArea(currentFeatureMember);
            // exactAddress is set by each exact-precision member that has both a street and a
            // house number, up to and including the accepted one, with the last such member
            // winning.
            if (isPrecisionExact(currentFeatureMember)) {
                String street = getStreet(currentFeatureMember);
                String houseNumber = getHouseNumber(currentFeatureMember);
                if (!TextUtils.isEmpty(street) && !TextUtils.isEmpty(houseNumber)) {
                    // E.g. city Москва, street Тверская улица and house 7 give "Г. МОСКВА ТВЕРСКАЯ
                    // УЛИЦА Д. 7".
                    geoObjectResult.exactAddress = ("г. " + city + " " + street + " д. " + houseNumber).toUpperCase();
                }
            }
            // Null fields from the path helpers simply fail these comparisons, so a member missing
            // country or area data is skipped.
            boolean isMeets = isPrecisionEnough(currentFeatureMember) && RUSSIA.equalsIgnoreCase(country)
                    && (MOSCOW.equalsIgnoreCase(city) || MOSCOW.equalsIgnoreCase(area) || MOSCOW_AREA.equalsIgnoreCase(area));
            if (isMeets) {
                geoObjectResult.latLng = getPosition(currentFeatureMember);
                // The first accepted member wins, and later members are not examined.
                break;
            }
        }
        return geoObjectResult;
    }

    /**
     * Removes zero-coordinate rows from the given list in place and returns the same list.
     */
    private List<ViolationLocation> filterIncorrectLocations(List<ViolationLocation> locations) {
        Iterator<ViolationLocation> iterator = locations.iterator();
        while (iterator.hasNext()) {
            ViolationLocation loc = iterator.next();
            if (!isLocationCorrect(loc)) {
                iterator.remove();
            }
        }
        return locations;
    }

    private boolean isPrecisionEnough(JSONObject currentFeatureMember) {
        String precision = getPrecision(currentFeatureMember);
        // Any present precision other than other counts, e.g. street or exact; a missing precision
        // does not.
        return !StringUtils.isEmpty(precision) && !PRECISION_OTHER.equals(precision);
    }

    private boolean isPrecisionExact(JSONObject currentFeatureMember) {
        String precision = getPrecision(currentFeatureMember);
        return !StringUtils.isEmpty(precision) && PRECISION_EXACT.equals(precision);
    }

    /**
     * Reads the whole body line by line; after an IOException mid-read, parsing sees only the
     * partial text, and the stream is closed in every case.
     */
    private JSONObject getJsonFromResponse(InputStream responseStream) throws Exception {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(responseStream));
        StringBuilder response = new StringBuilder();
        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                response.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                responseStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject(response.toString());
    }

    /**
     * Follows mcpAPIKeys, then geocodingYandex, then android in the remote config, returning an
     * empty string when either map level is missing.
     */
    public String getYandexGeocodingKey() {
        String yandexGeocodingKey = "";
        HashMap<String, HashMap<String, String>> apiKeys = DependencyGraphContainer.graph().getConfigProvider().getConfigs().getMcpAPIKeys();
        if (apiKeys != null) {
            HashMap<String, String> yandexGeocodingKeys = apiKeys.get("geocodingYandex");
            if (yandexGeocodingKeys != null) {
                yandexGeocodingKey = yandexGeocodingKeys.get("android");
            }

        }
        return yandexGeocodingKey;
    }

    /**
     * This and the following path helpers return null instead of throwing when any level of their
     * path is absent.
     */
    private String getCountry(JSONObject featureMember) {
        String result = null;
        try {
            result = featureMember.getJSONObject("GeoObject").getJSONObject("metaDataProperty").getJSONObject("GeocoderMetaData")
                    .getJSONObject("AddressDetails").getJSONObject("Country").getString("CountryName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String getCity(JSONObject featureMember) {
        String result = null;
        try {
            result = featureMember.getJSONObject("GeoObject").getJSONObject("metaDataProperty").getJSONObject("GeocoderMetaData")
                    .getJSONObject("AddressDetails").getJSONObject("Country").getJSONObject("AdministrativeArea").getString("AdministrativeAreaName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String getAdministrativeArea(JSONObject featureMember) {
        String result = null;
        try {
            result = featureMember.getJSONObject("GeoObject").getJSONObject("metaDataProperty").getJSONObject("GeocoderMetaData")
                    .getJSONObject("AddressDetails").getJSONObject("Country").getJSONObject("AdministrativeArea").getString("AdministrativeAreaName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Street and house number sit under Locality and Thoroughfare, so addresses without those
     * levels yield null and no exact address.
     */
    private String getStreet(JSONObject featureMember) {
        String result = null;
        try {
            result = featureMember.getJSONObject("GeoObject").getJSONObject("metaDataProperty").getJSONObject("GeocoderMetaData")
                    .getJSONObject("AddressDetails").getJSONObject("Country").getJSONObject("AdministrativeArea")
                    .getJSONObject("Locality").getJSONObject("Thoroughfare").getString("ThoroughfareName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String getHouseNumber(JSONObject featureMember) {
        String result = null;
        try {
            result = featureMember.getJSONObject("GeoObject").getJSONObject("metaDataProperty").getJSONObject("GeocoderMetaData")
                    .getJSONObject("AddressDetails").getJSONObject("Country").getJSONObject("AdministrativeArea")
                    .getJSONObject("Locality").getJSONObject("Thoroughfare").getJSONObject("Premise").
                            getString("PremiseNumber");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String getPrecision(JSONObject featureMember) {
        String result = null;
        try {
            result = featureMember.getJSONObject("GeoObject").getJSONObject("metaDataProperty").getJSONObject("GeocoderMetaData").getString("precision");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private LatLng getPosition(JSONObject featureMember) throws JSONException {
        // The second number of pos becomes latitude and the first becomes longitude, e.g. "37.61
        // 55.75" gives LatLng(55.75, 37.61); unlike the other helpers, this one throws when the
        // path is missing.
        String[] numbers = featureMember.getJSONObject("GeoObject").getJSONObject("Point").getString("pos").split(" ");
        return new LatLng(Double.valueOf(numbers[1]), Double.valueOf(numbers[0]));
    }

    private boolean isLocationCorrect(ViolationLocation loc) {
        // Incorrect only when both coordinates are within 1e-15 of zero, matching the placeholder
        // rows; a point with just one zero coordinate is kept.
        return !(Math.abs(loc.getLatitude()) < EPSILON && Math.abs(loc.getLongitude()) < EPSILON);
    }

    /**
     * exactAddress stays null unless an exact house-level member was seen, and latLng stays 0, 0
     * unless a member was accepted.
     */
    private static class GeoObjectResult {
        private String exactAddress;
        @NonNull
        private LatLng latLng = new LatLng(0, 0);
    }

}
