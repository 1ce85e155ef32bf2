/*
 * Decodes the response to a Casco request update and returns only the LeadHash string from its
 * payload.
 */
package ru.tinkoff.tisdk.gateway.converter.converters;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.gateway.model.payload.UpdateCascoRequestPayload;

public class UpdateCascoRequestConverter extends Converter<String, UpdateCascoRequestPayload> {

    @Override
    public ServerResponse<UpdateCascoRequestPayload> parse(String response) {
        Gson gson = new Gson();
        // The TypeToken keeps UpdateCascoRequestPayload as the payload type, which erasure would
        // otherwise hide from Gson.
        return gson.fromJson(response, new TypeToken<InsuranceResponse<UpdateCascoRequestPayload>>() {}.getType());
    }

    @Override
    public String convertPayload(ServerResponse<UpdateCascoRequestPayload> payload) {
        return payload.getPayload().LeadHash;
    }
}
