/*
 * Sends a details request's model, year, engine, autobox, gearbox and region as a Gson-serialized
 * GVehicleDetailsModel body rather than as query parameters.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.builder;

import com.google.gson.Gson;

import java.util.Map;

import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.GVehicleDetailsModel;

public class DetailsParamsBuilder extends ParamsBuilder {

    public String modelId;
    public int year;
    public String engineId;
    public String autoboxId;
    public String gearboxId;
    public String region;

    /**
     * The parameter order differs from the GVehicleDetailsModel constructor, since autobox comes
     * before engine here, so callers must pass values in this order.
     */
    public DetailsParamsBuilder(String modelId, int year, String autoboxId, String engineId, String gearboxId,
                                String region) {
        this.modelId = modelId;
        this.autoboxId = autoboxId;
        this.engineId = engineId;
        this.gearboxId = gearboxId;
        this.year = year;
        this.region = region;
    }

    @Override
    public Map<String, String> buildQueryParams() {
        // Adds no keys of its own, so the query map is whatever the base class builds.
        return super.buildQueryParams();
    }

    @Override
    public String buildBodyParams() {
        GVehicleDetailsModel gVehicleDetailsModel =
                new GVehicleDetailsModel(modelId, year, engineId, autoboxId, gearboxId, region);
        return new Gson().toJson(gVehicleDetailsModel);
    }
}
