/*
 * Decodes a price response and builds an InsuranceRate from four fields of its payload.
 */
package ru.tinkoff.tisdk.gateway.converter.converters;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;
import ru.tinkoff.tisdk.InsuranceRate;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.gateway.model.payload.PricePayload;

public class InsuranceRateConverter extends Converter<InsuranceRate, PricePayload> {
    @Override
    public ServerResponse<PricePayload> parse(String response) {
        // Builds a fresh Gson on each call. The anonymous TypeToken keeps PricePayload as the
        // payload type.
        return new Gson().fromJson(response, new TypeToken<InsuranceResponse<PricePayload>>(){}.getType());
    }

    @Override
    public InsuranceRate convertPayload(ServerResponse<PricePayload> payload) {
        PricePayload pricePayload = payload.getPayload();
        // The fields go in the order OsagoPremium, KaskoPremium, KBM, LeadId, which must match the
        // order of the InsuranceRate constructor's parameters.
        return new InsuranceRate(pricePayload.OsagoPremium, pricePayload.KaskoPremium, pricePayload.KBM, pricePayload.LeadId);
    }
}
