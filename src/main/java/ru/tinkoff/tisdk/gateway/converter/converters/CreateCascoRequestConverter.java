/*
 * Decodes a Casco request-creation response and returns the lowercase id field from its payload.
 */
package ru.tinkoff.tisdk.gateway.converter.converters;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.gateway.model.payload.CreateCascoRequestPayload;

public class CreateCascoRequestConverter extends Converter<String, CreateCascoRequestPayload> {

    @Override
    public ServerResponse<CreateCascoRequestPayload> parse(String response) {
        Gson gson = new Gson();
        // Uses TCSResponse instead of InsuranceResponse, so the JSON must hold the payload under
        // the key payload and the code under resultCode. The error and error id then read as null.
        return gson.fromJson(response, new TypeToken<TCSResponse<CreateCascoRequestPayload>>() {}.getType());
    }

    @Override
    public String convertPayload(ServerResponse<CreateCascoRequestPayload> payload) {
        return payload.getPayload().id;
    }
}
