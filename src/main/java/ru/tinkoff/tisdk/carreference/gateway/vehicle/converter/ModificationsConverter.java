/*
 * Turns a JSON modifications reply into domain Modification objects, each of which flattens an
 * entry's autobox, engine and gearbox parts into name and id pairs. parse reads the text through
 * Gson with a TypeToken, and convertPayload walks the payload in order.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.converter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.GModification;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.payload.ModificationsPayload;
import ru.tinkoff.tisdk.carreference.model.Modification;

public class ModificationsConverter extends Converter<List<Modification>, ModificationsPayload> {

    @Override
    public ServerResponse<ModificationsPayload> parse(String jsonResponse) {
        return new Gson().fromJson(jsonResponse,
                new TypeToken<InsuranceResponse<ModificationsPayload>>() {
                }.getType());
    }

    @Override
    public List<Modification> convertPayload(
            ServerResponse<ModificationsPayload> serverResponse) {
        List<Modification> modifications = new ArrayList<>();

        for (GModification modification : serverResponse.getPayload()) {
            // The arguments go autobox, engine, gearbox, with each name before its id. If any of
            // the three nested objects is null, this line throws, so every entry in the reply must
            // carry all three.
            modifications.add(new Modification(
                    modification.AutoBox.Name, modification.AutoBox.Id,
                    modification.Engine.Name, modification.Engine.Id,
                    modification.GeerBox.Name, modification.GeerBox.Id
            ));
        }

        return modifications;
    }
}
