/*
 * Turns a JSON years reply into domain Year objects. parse reads the reply through Gson into an
 * InsuranceResponse typed by a TypeToken, and convertPayload wraps each integer in the payload,
 * keeping payload order.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.converter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.payload.YearsPayload;
import ru.tinkoff.tisdk.carreference.model.Year;

public class YearsConverter extends Converter<List<Year>, YearsPayload> {

    @Override
    public ServerResponse<YearsPayload> parse(String jsonResponse) {
        return new Gson().fromJson(jsonResponse,
                new TypeToken<InsuranceResponse<YearsPayload>>() {}.getType());
    }

    @Override
    public List<Year> convertPayload(ServerResponse<YearsPayload> serverResponse) {
        List<Year> years = new ArrayList<>();
        // The payload yields Integer values. An empty payload gives an empty list, and a null
        // payload throws.
        for (Integer year : serverResponse.getPayload()) {
            years.add(new Year(year));
        }
        return years;
    }
}
