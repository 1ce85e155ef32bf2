/*
 * Decodes the response to an SMS code check and returns only the AccessToken from its payload.
 * AuthDataConverter, by contrast, keeps the refresh token too.
 */
package ru.tinkoff.tisdk.gateway.converter.converters;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.gateway.model.payload.SmsCodePayload;

public class SmsCodeConverter extends Converter<String, SmsCodePayload> {

    @Override
    public ServerResponse<SmsCodePayload> parse(String response) {
        Gson gson = new Gson();
        // The TypeToken carries the SmsCodePayload type argument past erasure, so Gson fills the
        // payload with the right class.
        return gson.fromJson(response, new TypeToken<InsuranceResponse<SmsCodePayload>>() {}.getType());
    }

    @Override
    public String convertPayload(ServerResponse<SmsCodePayload> payload) {
        return payload.getPayload().AccessToken;
    }
}
