/*
 * Flattens a Vehicle into flat reference fields. Type id and name come from the vehicle itself.
 * Maker, model, autobox, gearbox and engine ids and names come from its properties. Rate group,
 * average price and the getRsaCode value, stored as RamiCode, come from its details.
 */
package ru.tinkoff.tisdk.gateway.model;

import ru.tinkoff.tisdk.Vehicle;
import ru.tinkoff.tisdk.carreference.model.VehicleDetails;
import ru.tinkoff.tisdk.carreference.model.VehicleProperties;

public class GVehicleReferenceDetails {

    public final int VehicleTypeId;
    public final String VehicleType;

    // ID марки автомобиля
    // Марка автомобиля
    public final String MakerId;
    public final String Maker;

    // ID модели автомобиля
    // Модель автомобиля
    public final String ModelId;
    public final String Model;

    public final String RateGroup;
    public final Double AvgPrice;
    public final String RamiCode;
    public final String CaseAndDoors;

    // Id коробки передач
    // Имя коробки передач
    public final String KppId;
    public final String KppName;

    // Id двигателя
    public final String EngineId;


    public GVehicleReferenceDetails(Vehicle vehicle) {
        // Properties and every part read from them (maker, model, autobox, gearbox and engine)
        // must be non-null, or construction throws NullPointerException.
        VehicleProperties details = vehicle.getProperties();
        VehicleTypeId = vehicle.getVehicleTypeId();
        VehicleType = vehicle.getVehicleType();
        MakerId = details.getMaker().getId();
        Maker = details.getMaker().getName();
        ModelId = details.getModel().getId();
        Model = details.getModel().getName();
        VehicleDetails vehicleDetails = vehicle.getDetails();
        // Details are optional: when getDetails returns null, RateGroup, AvgPrice and RamiCode are
        // left null instead of failing.
        RateGroup = vehicleDetails == null ? null : vehicleDetails.getGroupId();
        AvgPrice = vehicleDetails == null ? null : vehicleDetails.getPrice();
        RamiCode = vehicleDetails == null ? null : vehicleDetails.getRsaCode();
        // CaseAndDoors takes the autobox id; all these ids are strings, while VehicleTypeId is an
        // int.
        CaseAndDoors = details.getAutobox().getId();
        KppId = details.getGearbox().getId();
        KppName = details.getGearbox().getName();
        EngineId = details.getEngine().getId();
    }
}
