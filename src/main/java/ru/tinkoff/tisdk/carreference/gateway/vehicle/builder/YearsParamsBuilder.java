/*
 * Builds the query for the years available for one model, made up of the fixed vehicleType value
 * and the model id, with an empty body.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.builder;

import java.util.Map;

import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder;

public class YearsParamsBuilder extends ParamsBuilder {

    public String modelId;

    public YearsParamsBuilder(String modelId) {
        this.modelId = modelId;
    }

    @Override
    public Map<String, String> buildQueryParams() {
        Map<String, String> map = super.buildQueryParams();
        map.put(Consts.KEY_PARAM_VEHICLE_TYPE, Consts.TYPE_VEHICLE_CAR);
        // modelId is read when the map is built, not when the builder is created.
        map.put(Consts.KEY_PARAM_MODEL_ID, modelId);
        return map;
    }

    @Override
    public String buildBodyParams() {
        return "";
    }
}
