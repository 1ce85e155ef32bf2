/*
 * Turns a JSON maker-list reply into domain Maker objects. parse reads the reply through Gson,
 * using a TypeToken for the generic response. convertPayload then maps each payload entry to a
 * Maker, keeping payload order.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.converter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.GMaker;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.payload.MakersPayload;
import ru.tinkoff.tisdk.carreference.model.Maker;

public class MakersConverter extends Converter<List<Maker>, MakersPayload> {

    @Override
    public ServerResponse<MakersPayload> parse(String jsonResponse) {
        // A new Gson is created on every call, so no parser state is shared between responses.
        return new Gson().fromJson(jsonResponse,
                new TypeToken<InsuranceResponse<MakersPayload>>() {
                }.getType());
    }

    @Override
    public List<Maker> convertPayload(ServerResponse<MakersPayload> serverResponse) {
        List<Maker> makers = new ArrayList<>();

        MakersPayload payload = serverResponse.getPayload();
        // Each GMaker passes its Name and then its Id to the Maker constructor. An empty payload
        // yields an empty list, and a null payload throws.
        for (GMaker maker : payload) {
            makers.add(new Maker(maker.Name, maker.Id));
        }

        return makers;
    }
}
