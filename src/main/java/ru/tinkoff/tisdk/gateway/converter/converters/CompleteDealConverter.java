/*
 * Decodes a deal-completion response and returns the SetNumber from its payload. It also overrides
 * createException, so a failure built through this converter comes back as a CompleteException
 * carrying the result code, message, error message and error id.
 */
package ru.tinkoff.tisdk.gateway.converter.converters;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.exception.GatewayException;
import ru.tinkoff.tisdk.gateway.exception.CompleteException;
import ru.tinkoff.tisdk.gateway.model.payload.CompleteDealPayload;

public class CompleteDealConverter extends Converter<String, CompleteDealPayload> {

    /**
     * Passes the four values through in the same order. Callers can then catch this call's failure
     * by its own type while still receiving a GatewayException.
     */
    @Override
    public GatewayException createException(String resultCode, String message, String errorMessage, String errorId) {
        return new CompleteException(resultCode, message, errorMessage, errorId);
    }

    @Override
    public ServerResponse<CompleteDealPayload> parse(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, new TypeToken<InsuranceResponse<CompleteDealPayload>>() {}.getType());
    }

    @Override
    public String convertPayload(ServerResponse<CompleteDealPayload> payload) {
        return payload.getPayload().SetNumber;
    }
}
