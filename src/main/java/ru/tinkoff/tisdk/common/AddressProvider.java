/*
 * Address suggestion provider that posts a JSON query to the configured suggestion service and
 * turns the reply into suggestion items. collectRequestParameters decides from the form field's
 * parameter key whether region filtering is wanted, and performQuery reads that flag back from the
 * query params. buildRequestParams then adds the allowed regions and the optional bounds, and
 * fetchRequestResultAddress posts the body and rewrites block strings. The region list and bounds
 * are instance state set through setters and read on every query, so they apply to every later
 * request of this instance.
 */
package ru.tinkoff.tisdk.common;

import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.talrifen.cards.ApiConfigurator;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.Logger;
import ru.talrifen.cards.RequestExecutor;
import ru.talrifen.cards.SuggestInfo;
import ru.talrifen.cards.SuggestItem;
import ru.tinkoff.tcscore.smartfields.api.suggest.preq.PreqSuggestProvider;
import ru.tinkoff.tisdk.common.network.PostRequestExecutor;
import ru.tinkoff.tisdk.utils.StringUtilsKt;

public class AddressProvider extends PreqSuggestProvider {

    public static final String IDENTIFIER = "address";
    public static final String END_POINT = "address";

    /**
     * Parameter keys of the two form fields for which collectRequestParameters turns region
     * filtering on.
     */
    public static final String KEY_FIELD_REGISTERED_ADDRESS_OWNER = "registered_address_owner";
    public static final String KEY_FIELD_REGISTERED_ADDRESS_INSURER = "registered_address_insurant";

    // the keys of the custom query params name
    public static final String PARAM_KEY_QUERY = "query";
    public static final String PARAM_KEY_LOCATIONS = "locations";
    public static final String PARAM_KEY_KLADR_ID = "kladr_id";
    public static final String PARAM_KEY_FROM_BOUND = "from_bound";
    public static final String PARAM_KEY_VALUE = "value";
    public static final String PARAM_KEY_TO_BOUND = "to_bound";

    // the keys of returned results
    public static final String TCS_SUGGEST_KEY_REGION_KLADR = "region_kladr_id";
    public static final String TCS_SUGGEST_KEY_REGION = "region";
    public static final String TCS_SUGGEST_KEY_CITY_KLADR = "city_kladr_id";
    public static final String TCS_SUGGEST_KEY_STREET_KLADR = "street_kladr_id";
    public static final String TCS_SUGGEST_KEY_HOUSE_KLADR = "house_kladr_id";
    public static final String TCS_SUGGEST_KEY_SETTLEMENT_KLADR = "settlement_kladr_id";
    public static final String TCS_SUGGEST_KEY_SETTLEMENT = "settlement";
    public static final String BOUND_CITY = "city";
    public static final String BOUND_SETTLEMENT = "settlement";
    public static final String TCS_SUGGEST_KEY_BLOCK = "block";
    public static final String TCS_SUGGEST_KEY_BLOCK_TYPE = "block_type";
    public static final String TCS_SUGGEST_KEY_POSTAL_CODE = "postal_code";

    public static final String KEY_FILTER_REGIONS = "AddressProvider.FILTER_REGIONS";
    /**
     * Region identifiers sent as locations when filtering is on; an empty list sends no locations
     * entry at all.
     */
    public ArrayList<String> availableRegions = new ArrayList<>();

    /**
     * Optional bounds; null or empty leaves the matching from_bound or to_bound entry out of the
     * request.
     */
    public String fromBound;
    public String toBound;

    public AddressProvider(ApiConfigurator apiConfigurator, RequestExecutor requestExecutor) {
        super(apiConfigurator, requestExecutor);
    }

    /**
     * Builds the JSON body. For example, query "abc", filtering on, regions ["r1"] and fromBound
     * "city" give {"query":"abc","locations":[{"kladr_id":"r1"}],"from_bound":{"value":"city"}}.
     * With filtering off, the locations entry is omitted even when regions are set.
     */
    private String buildRequestParams(String adressQuery, boolean shouldFilterRegions) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(PARAM_KEY_QUERY, adressQuery);

        if(shouldFilterRegions && !availableRegions.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for(String region : availableRegions) {
                JSONObject regionObject = new JSONObject();
                try {
                    regionObject.put(PARAM_KEY_KLADR_ID, region);
                } catch (JSONException e) {
                    Logger.DEFAULT.error(e, "Unable to put region to JSON");
                }
                jsonArray.put(regionObject);
            }
            jsonObject.put(PARAM_KEY_LOCATIONS, jsonArray);
        }

        if (!StringUtilsKt.isEmpty(fromBound)) {
            jsonObject.put(
                    PARAM_KEY_FROM_BOUND,
                    new JSONObject().put(PARAM_KEY_VALUE, fromBound));
        }

        if (!StringUtilsKt.isEmpty(toBound)) {
            jsonObject.put(
                    PARAM_KEY_TO_BOUND,
                    new JSONObject().put(PARAM_KEY_VALUE, toBound));
        }

        return jsonObject.toString();
    }

    @Override
    public Collection<String> convertKey(String key) {
        if (StringUtilsKt.isEmpty(key)) {
            return Collections.emptyList();
        } else {
            switch (key) {
                case TCS_SUGGEST_KEY_REGION_KLADR:
                    return Collections.singleton("data.region_kladr_id");
                case TCS_SUGGEST_KEY_CITY_KLADR:
                    return Collections.singleton("data.city_kladr_id");
                case TCS_SUGGEST_KEY_STREET_KLADR:
                    return Collections.singleton("data.street_kladr_id");
                case TCS_SUGGEST_KEY_HOUSE_KLADR:
                    return Collections.singleton("data.house_kladr_id");
                case TCS_SUGGEST_KEY_SETTLEMENT_KLADR:
                    return Collections.singleton("data.settlement_kladr_id");
                case TCS_SUGGEST_KEY_SETTLEMENT:
                    return Collections.singleton("data.settlement");
                case TCS_SUGGEST_KEY_REGION:
                    return Collections.singleton("data.region");
                case TCS_SUGGEST_KEY_BLOCK:
                    return Collections.singleton("data.block");
                case TCS_SUGGEST_KEY_BLOCK_TYPE:
                    return Collections.singleton("data.block_type");
                case BOUND_CITY:
                    return Collections.singleton("data.city");
                case TCS_SUGGEST_KEY_POSTAL_CODE:
                    return Collections.singleton("data.postal_code");
                default:
                    return super.convertKey(key);
            }
        }
    }

    /**
     * Posts the body with the JSON headers and parses the reply against the suggestion settings.
     * The executor given to the constructor must implement PostRequestExecutor, or the cast throws
     * a ClassCastException that is not caught here. An IOException or JSONException is logged and
     * yields an empty list, since result keeps its initial value when parsing fails.
     */
    private List<SuggestItem> fetchRequestResultAddress(Uri.Builder builder, SuggestInfo provider, String requestParams) {
        List<SuggestItem> result = new ArrayList<>();
        try {
            result = parseResponse(
                    ((PostRequestExecutor) getRequestExecutor()).post(
                            builder.build(),
                            getHeaders(),
                            requestParams),
                    provider);
            prepareBlockString(result);
        } catch (IOException | org.json.JSONException e) {
            Logger.DEFAULT.error(e);
        }
        return result;
    }

    /**
     * Rewrites each item's block value in place as block type followed by block; for example, type
     * "k" and block "2" give "k2". Items missing either part keep their block unchanged.
     */
    private void prepareBlockString(List<SuggestItem> results) {
        for (SuggestItem result : results) {
            String block_str = (String) result.getAdditionalInfo().get(TCS_SUGGEST_KEY_BLOCK);
            String block_str_type = (String) result.getAdditionalInfo().get(TCS_SUGGEST_KEY_BLOCK_TYPE);
            if (!StringUtilsKt.isEmpty(block_str) && !StringUtilsKt.isEmpty(block_str_type)) {
                String block_result_str = block_str_type + block_str;
                result.getAdditionalInfo().put(TCS_SUGGEST_KEY_BLOCK, block_result_str);
            }
        }
    }

    @Override
    public Object performQuery(Query query) throws JSONException {
        if (query != null && query.text != null && query.params != null) {


            boolean useRegionsFilter = false;

            if(query.params.containsKey(PreqSuggestProvider.KEY_REQUEST_PARAMS) && query.params.get(PreqSuggestProvider.KEY_REQUEST_PARAMS) instanceof Map) {
                Map requestParams = (Map) query.params.get(PreqSuggestProvider.KEY_REQUEST_PARAMS);
                if(requestParams.containsKey(KEY_FILTER_REGIONS) && requestParams.get(KEY_FILTER_REGIONS) instanceof String) {
                    useRegionsFilter = Boolean.valueOf((String) requestParams.get(KEY_FILTER_REGIONS));
                }
            }

            // Suggestion settings come from the "suggestion" param; if that entry is missing, null
            // is passed on to parsing.
            SuggestInfo provider = (SuggestInfo) query.params.get("suggestion");
            return fetchRequestResultAddress(
                    getBaseUri().buildUpon(),
                    provider,
                    buildRequestParams(query.text, useRegionsFilter));
        }
        return new ArrayList<>();
    }

    @Override
    public String getUrlEndpoint() {
        return END_POINT;
    }

    @Override
    public Uri getBaseUri() {
        return DaDataConfigurator.getEndpoint(getUrlEndpoint());
    }

    @Override
    public Map<String, String> getHeaders() {
        return DaDataConfigurator.getBaseHeaders();
    }

    @Override
    public Map<String, String> collectRequestParameters(FormField<?> formField, SuggestInfo mSuggestProvider) {
        Map<String, String> additionalParams = super.collectRequestParameters(formField, mSuggestProvider);

        if (KEY_FIELD_REGISTERED_ADDRESS_OWNER.equals(formField.getParameterKey()) ||
                KEY_FIELD_REGISTERED_ADDRESS_INSURER.equals(formField.getParameterKey())) {
            additionalParams.put(KEY_FILTER_REGIONS, String.valueOf(true));
        } else {
            additionalParams.put(KEY_FILTER_REGIONS, String.valueOf(false));
        }

        return additionalParams;
    }

    /**
     * Replaces the list reference rather than copying it. A null list fails in buildRequestParams
     * only when filtering is requested, because the emptiness check comes after a short-circuiting
     * &&.
     */
    public void setAvailableRegions(ArrayList<String> availableRegions) {
        this.availableRegions = availableRegions;
    }

    public void setFromBound(String fromBound) {
        this.fromBound = fromBound;
    }

    public void setToBound(String toBound) {
        this.toBound = toBound;
    }
}
