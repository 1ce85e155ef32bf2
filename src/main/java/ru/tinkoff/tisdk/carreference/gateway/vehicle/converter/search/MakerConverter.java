/*
 * Maps a JSON reply whose payload is one GMaker to a Maker model. parse reads the text with Gson
 * into an InsuranceResponse over GMaker, and convertPayload passes that payload's name and then
 * its id.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.converter.search;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.GMaker;
import ru.tinkoff.tisdk.carreference.model.Maker;

public class MakerConverter extends Converter<Maker, GMaker> {

    @Override
    public ServerResponse<GMaker> parse(String jsonResponse) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson fills the payload as a
        // GMaker.
        return new Gson().fromJson(jsonResponse,
                new TypeToken<InsuranceResponse<GMaker>>() {
                }.getType());
    }

    @Override
    public Maker convertPayload(ServerResponse<GMaker> serverResponse) {
        GMaker payload = serverResponse.getPayload();
        return new Maker(payload.Name, payload.Id);
    }
}
