/*
 * Builds the query for listing one maker's models, made up of the fixed vehicleType value, the
 * maker id, an optional search term and a fixed top value, with an empty body. Both inputs are
 * final, so each builder describes exactly one request.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.builder;

import java.util.Map;

import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder;

public class ModelsParamsBuilder extends ParamsBuilder {

    public static final String KEY_PARAM_VEHICLE_TYPE = "vehicleType";
    public static final String KEY_PARAM_MAKER_ID = "makerId";
    public static final String TYPE_VEHICLE_CAR = "2";

    public static final String KEY_TOP = "top";
    public static final String TOP_MAX = "70";

    public final String query;
    public final String makerId;

    public ModelsParamsBuilder(String query, String makerId) {
        this.query = query;
        this.makerId = makerId;
    }

    @Override
    public Map<String, String> buildQueryParams() {
        Map<String, String> map = super.buildQueryParams();
        map.put(KEY_PARAM_VEHICLE_TYPE, TYPE_VEHICLE_CAR);
        map.put(KEY_PARAM_MAKER_ID, makerId);

        // A null query throws here, while an empty one leaves out the term key.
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
