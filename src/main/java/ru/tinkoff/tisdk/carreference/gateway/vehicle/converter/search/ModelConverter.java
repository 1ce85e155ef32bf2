/*
 * Maps a JSON reply whose payload is one GModel to a Model model. parse reads the text with Gson
 * into an InsuranceResponse over GModel, and convertPayload passes that payload's name and then
 * its id.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.converter.search;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.GModel;
import ru.tinkoff.tisdk.carreference.model.Model;

public class ModelConverter extends Converter<Model, GModel> {

    @Override
    public ServerResponse<GModel> parse(String jsonResponse) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson fills the payload as a
        // GModel.
        return new Gson().fromJson(jsonResponse,
                new TypeToken<InsuranceResponse<GModel>>() {
                }.getType());
    }

    @Override
    public Model convertPayload(ServerResponse<GModel> serverResponse) {
        GModel payload = serverResponse.getPayload();
        return new Model(payload.Name, payload.Id);
    }
}
