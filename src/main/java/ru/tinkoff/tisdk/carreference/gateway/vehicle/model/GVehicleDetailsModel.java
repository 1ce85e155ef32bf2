/*
 * The constructor copies its six arguments, in order, into capitalised public fields.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.model;

/**
 * Body of the vehicle details request.
 */
public class GVehicleDetailsModel {
    public String ModelId;
    /**
     * A primitive int, so the year is always present, unlike the nullable string ids.
     */
    public int Year;
    public String EngineId;
    public String AutoboxId;
    public String GearboxId;
    public String Region;

    public GVehicleDetailsModel(String modelId, int year, String engineId, String autoboxId, String gearboxId, String region) {
        ModelId = modelId;
        Year = year;
        EngineId = engineId;
        AutoboxId = autoboxId;
        GearboxId = gearboxId;
        Region = region;
    }
}
