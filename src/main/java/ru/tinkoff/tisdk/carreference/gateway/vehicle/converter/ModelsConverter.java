/*
 * Turns a JSON model-list reply into domain Model objects, one per payload entry in the same
 * order, after parse has read the text into a typed InsuranceResponse through Gson.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.converter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.GModel;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.payload.ModelsPayload;
import ru.tinkoff.tisdk.carreference.model.Model;

public class ModelsConverter extends Converter<List<Model>, ModelsPayload>{

    @Override
    public ServerResponse<ModelsPayload> parse(String jsonResponse) {
        // The TypeToken subclass carries InsuranceResponse<ModelsPayload> as a full generic type,
        // so Gson can build the payload instead of leaving it untyped.
        return new Gson().fromJson(jsonResponse,
                new TypeToken<InsuranceResponse<ModelsPayload>>() {
                }.getType());
    }

    @Override
    public List<Model> convertPayload(ServerResponse<ModelsPayload> serverResponse) {
        List<Model> models = new ArrayList<>();
        ModelsPayload payload = serverResponse.getPayload();

        // Name comes before Id in the Model constructor. A null payload throws here, while an
        // empty one gives an empty list.
        for (GModel model : payload) {
            models.add(new Model(model.Name, model.Id));
        }

        return models;
    }
}
