/*
 * Builds the query for a model's modifications in a given year, with an empty body.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.builder;

import java.util.Map;

import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder;

public class ModificationsParamsBuilder extends ParamsBuilder {

    public String modelId;
    public int year;

    public ModificationsParamsBuilder(String modelId, int year) {
        this.year = year;
        this.modelId = modelId;
    }

    @Override
    public Map<String, String> buildQueryParams() {
        Map<String, String> map = super.buildQueryParams();
        map.put(Consts.KEY_PARAM_VEHICLE_TYPE, Consts.TYPE_VEHICLE_CAR);
        map.put(Consts.KEY_PARAM_MODEL_ID, modelId);
        // String.valueOf turns the int into its decimal text, so zero or negative years pass
        // through unchanged, and the public fields are read only when the map is built.
        map.put(Consts.KEY_PARAM_YEAR, String.valueOf(year));
        return map;
    }

    @Override
    public String buildBodyParams() {
        return "";
    }
}
