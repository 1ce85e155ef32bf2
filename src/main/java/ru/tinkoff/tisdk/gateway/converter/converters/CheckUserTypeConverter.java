/*
 * Decodes a user-type check response and returns only the TempId string from its payload.
 */
package ru.tinkoff.tisdk.gateway.converter.converters;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.gateway.model.payload.CheckUserTypePayload;

public class CheckUserTypeConverter extends Converter<String, CheckUserTypePayload> {

    @Override
    public ServerResponse<CheckUserTypePayload> parse(String response) {
        Gson gson = new Gson();
        // Gson fills InsuranceResponse with a CheckUserTypePayload because the TypeToken records
        // the full generic type, which erasure would otherwise hide.
        return gson.fromJson(response, new TypeToken<InsuranceResponse<CheckUserTypePayload>>() {}.getType());
    }

    @Override
    public String convertPayload(ServerResponse<CheckUserTypePayload> payload) {
        return payload.getPayload().TempId;
    }
}
