/*
 * Turns a JSON reply from a maker-and-model search into pairs of domain Maker and Model objects.
 * parse reads the text into an InsuranceResponse whose payload type Gson learns from a TypeToken.
 * convertPayload then walks that payload and builds one pair per entry, keeping payload order.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.converter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import com.google.gson.reflect.TypeToken;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.GMakerAndModel;
import ru.tinkoff.tisdk.carreference.gateway.vehicle.model.payload.MakerAndModelsPayload;
import ru.tinkoff.tisdk.carreference.model.Maker;
import ru.tinkoff.tisdk.carreference.model.Model;

public class MakerAndModelsConverter
        extends Converter<List<Pair<Maker, Model>>, MakerAndModelsPayload> {

    @Override
    public ServerResponse<MakerAndModelsPayload> parse(String jsonResponse) {
        // The anonymous TypeToken subclass keeps the generic argument at runtime, which a plain
        // class literal would lose, so Gson can build a typed MakerAndModelsPayload.
        return new Gson().fromJson(jsonResponse,
                new TypeToken<InsuranceResponse<MakerAndModelsPayload>>() {
                }.getType());
    }

    @Override
    public List<Pair<Maker, Model>> convertPayload(
            ServerResponse<MakerAndModelsPayload> serverResponse) {

        List<Pair<Maker, Model>> makerAndModels = new ArrayList<>();
        MakerAndModelsPayload payload = serverResponse.getPayload();

        // A null payload throws here, an empty one gives an empty list, and duplicate entries are
        // kept as separate pairs.
        for (GMakerAndModel makerAndModel : payload) {
            Maker maker = new Maker(makerAndModel.Maker, makerAndModel.MakerId);
            Model model = new Model(makerAndModel.Model, makerAndModel.ModelId);
            makerAndModels.add(new Pair<>(maker, model));
        }

        return makerAndModels;
    }
}
