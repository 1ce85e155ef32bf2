/*
 * Builds the query for a combined maker-and-model name search. It always sends the fixed
 * vehicleType value, adds the typed text under vehicleName when that text is non-empty, and sends
 * an empty body.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.builder;

import java.util.Map;

import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder;

public class MakerAndModelsParamsBuilder extends ParamsBuilder {

    public static final String KEY_PARAM_VEHICLE_TYPE = "vehicleType";
    public static final String TYPE_VEHICLE_CAR = "2";

    public String query;

    public MakerAndModelsParamsBuilder(String query) {
        this.query = query;
    }

    @Override
    public Map<String, String> buildQueryParams() {
        Map<String, String> map = super.buildQueryParams();
        map.put(KEY_PARAM_VEHICLE_TYPE, TYPE_VEHICLE_CAR);

        // query must not be null, because isEmpty is called on it, while an empty string just
        // leaves out the vehicleName key.
        if (!query.isEmpty()) {
            map.put(Consts.KEY_PARAM_VEHICLE_NAME, query);
        }

        return map;
    }

    @Override
    public String buildBodyParams() {
        return "";
    }

}
