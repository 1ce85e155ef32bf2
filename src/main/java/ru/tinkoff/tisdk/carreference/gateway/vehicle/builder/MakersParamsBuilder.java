/*
 * Builds the query for listing makers, made up of the fixed vehicleType value, an optional search
 * term and a fixed top value, with an empty body.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.builder;

import java.util.Map;

import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder;

public class MakersParamsBuilder extends ParamsBuilder {

    public static final String KEY_PARAM_VEHICLE_TYPE = "vehicleType";
    public static final String TYPE_VEHICLE_CAR = "2";

    public static final String KEY_TOP = "top";
    public static final String TOP_MAX = "70";

    public String query;

    public MakersParamsBuilder(String query) {
        this.query = query;
    }

    @Override
    public Map<String, String> buildQueryParams() {
        Map<String, String> map = super.buildQueryParams();
        map.put(KEY_PARAM_VEHICLE_TYPE, TYPE_VEHICLE_CAR);

        // query must be non-null, and when it is empty the term key is left out, so only
        // vehicleType and top are sent.
        if (!query.isEmpty()) {
            map.put(Consts.KEY_PARAM_TERM, query);
        }

        map.put(KEY_TOP, TOP_MAX);

        return map;
    }

    @Override
    public String buildBodyParams() {
        return "";
    }

}
