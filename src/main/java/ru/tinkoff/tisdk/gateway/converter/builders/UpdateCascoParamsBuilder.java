/*
 * Turns a CascoData application into the JSON body of an update request. The constructor only
 * stores the data. buildBodyParams reads it when called, so the data must be complete by then. It
 * rejects an empty request id, then nests the contact and vehicle into a GUpdateCascoModel that
 * Gson serializes. Query parameters come unchanged from ParamsBuilder.
 */
package ru.tinkoff.tisdk.gateway.converter.builders;

import com.google.gson.Gson;

import java.util.Map;

import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder;
import ru.tinkoff.tisdk.casco.CascoData;
import ru.tinkoff.tisdk.gateway.Config;
import ru.tinkoff.tisdk.gateway.model.GCascoContact;
import ru.tinkoff.tisdk.gateway.model.GCascoDealDetails;
import ru.tinkoff.tisdk.gateway.model.GCascoVehicle;
import ru.tinkoff.tisdk.gateway.model.GCascoVehicleWrap;
import ru.tinkoff.tisdk.gateway.model.GUpdateCascoModel;
import ru.tinkoff.tisdk.utils.StringUtilsKt;

public class UpdateCascoParamsBuilder extends ParamsBuilder {
    /**
     * Read from Config once, when the builder is created. It is public, so a caller can replace it
     * before buildBodyParams runs.
     */
    public String source = Config.getSource();
    public CascoData data;

    public UpdateCascoParamsBuilder(CascoData data) {
        this.data = data;
    }

    @Override
    public String buildBodyParams() {
        // This check runs before any other getter, so an empty id never reaches the JSON.
        if(StringUtilsKt.isEmpty(data.getRequestId())) {
            throw new IllegalArgumentException("Casco application id is invalid: " + data.getRequestId());
        }
        // Double.valueOf followed by intValue truncates toward zero, so an id of 123.0 becomes 123
        // and 12.9 becomes 12.
        int vehicleId = Double.valueOf(data.getVehicle().getDetails().getVehicleId()).intValue();
        Gson gson = new Gson();
        // The contact fields appear twice: at the top level and again in a one-element contact
        // array. The region goes in as is at the top level, and through Integer.valueOf inside the
        // vehicle.
        return gson.toJson(new GUpdateCascoModel(
                data.getRequestId(),
                data.getContact().getFirstName(),
                data.getContact().getLastName(),
                data.getContact().getMiddleName(),
                data.getContact().getPhone().getValue(),
                data.getCity().getRegion(),
                source,
                new GCascoDealDetails(
                        new GCascoContact[]{
                                new GCascoContact(
                                        data.getContact().getFirstName(),
                                        data.getContact().getLastName(),
                                        data.getContact().getMiddleName(),
                                        data.getContact().getPhone().getValue()
                                )
                        },
                        new GCascoVehicleWrap[]{
                                new GCascoVehicleWrap(new GCascoVehicle(
                                        Integer.valueOf(data.getCity().getRegion()),
                                        data.getVehicle().getProperties().getYear().getIntValue(),
                                        data.getVehicle().getDetails().getPrice(),
                                        vehicleId
                                ))
                        }
                )
        ));
    }

    @Override
    public Map<String, String> buildQueryParams() {
        return super.buildQueryParams();
    }
}
