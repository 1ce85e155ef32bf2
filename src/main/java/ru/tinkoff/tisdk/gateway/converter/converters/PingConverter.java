/*
 * Decodes a ping response and returns its ExpiresIn value as a Long.
 */
package ru.tinkoff.tisdk.gateway.converter.converters;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.gateway.model.payload.PingPayload;

public class PingConverter extends Converter<Long, PingPayload> {

    @Override
    public ServerResponse<PingPayload> parse(String response) {
        Gson gson = new Gson();
        // The TypeToken keeps PingPayload as the envelope's payload type. Without it, Gson would
        // build a generic map instead.
        return gson.fromJson(response, new TypeToken<InsuranceResponse<PingPayload>>() {}.getType());
    }

    @Override
    public Long convertPayload(ServerResponse<PingPayload> payload) {
        return payload.getPayload().ExpiresIn;
    }
}
