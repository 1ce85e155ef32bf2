/*
 * Reads an authorization response into AuthData. parse decodes the JSON envelope, and
 * convertPayload takes the access token and then the refresh token from its payload, in that
 * order.
 */
package ru.tinkoff.tisdk.gateway.converter.converters;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;
import ru.tinkoff.tisdk.AuthData;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.gateway.model.payload.AuthDataPayload;

public class AuthDataConverter extends Converter<AuthData, AuthDataPayload> {

    @Override
    public ServerResponse<AuthDataPayload> parse(String response) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic payload type at runtime. Without it,
        // Gson could not know to build an AuthDataPayload inside the envelope.
        return gson.fromJson(response, new TypeToken<InsuranceResponse<AuthDataPayload>>() {}.getType());
    }

    @Override
    public AuthData convertPayload(ServerResponse<AuthDataPayload> payload) {
        return new AuthData(payload.getPayload().AccessToken, payload.getPayload().RefreshToken);
    }
}
