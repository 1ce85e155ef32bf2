/*
 * Maps a JSON reply whose payload is one autobox property to an Autobox model. parse reads the
 * text with Gson into an InsuranceResponse over GModification.Property, and convertPayload builds
 * the model from that payload's name and id, in that order.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.converter.search;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.GModification;
import ru.tinkoff.tisdk.carreference.model.Autobox;

public class AutoboxConverter extends Converter<Autobox, GModification.Property> {

    @Override
    public ServerResponse<GModification.Property> parse(String jsonResponse) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson fills the payload as a
        // Property.
        return new Gson().fromJson(jsonResponse,
                new TypeToken<InsuranceResponse<GModification.Property>>() {
                }.getType());
    }

    @Override
    public Autobox convertPayload(ServerResponse<GModification.Property> serverResponse) {
        GModification.Property payload = serverResponse.getPayload();
        return new Autobox(payload.Name, payload.Id);
    }
}
