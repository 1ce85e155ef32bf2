/*
 * Reads a response saying whether a diagnostic card is needed, and wraps the payload's Need value,
 * unchanged, in a DiagnosticCardNeed.
 */
package ru.tinkoff.tisdk.gateway.converter.converters;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;
import ru.tinkoff.tisdk.DiagnosticCardNeed;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.gateway.model.payload.DiagnosticCardNeedPayload;

public class DiagnosticCardNeedConverter extends Converter<DiagnosticCardNeed, DiagnosticCardNeedPayload> {

    @Override
    public ServerResponse<DiagnosticCardNeedPayload> parse(String response) {
        Gson gson = new Gson();
        // The TypeToken keeps DiagnosticCardNeedPayload as the envelope's payload type. Without
        // it, Gson would build a generic map for the payload because of erasure.
        return gson.fromJson(response, new TypeToken<InsuranceResponse<DiagnosticCardNeedPayload>>() {}.getType());
    }

    @Override
    public DiagnosticCardNeed convertPayload(ServerResponse<DiagnosticCardNeedPayload> payload) {
        return new DiagnosticCardNeed(payload.getPayload().Need);
    }
}
