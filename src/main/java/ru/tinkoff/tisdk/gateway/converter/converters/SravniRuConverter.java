/*
 * Reads a response that has no envelope. The JSON maps straight onto SravniRuPayload, and parse
 * wraps it in a SravniRuResponse with a result code it works out itself. convertPayload then
 * builds SravniRuCalcInfo from the id and hash.
 */
package ru.tinkoff.tisdk.gateway.converter.converters;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import com.google.gson.internal.Primitives;
import ru.tinkoff.tisdk.SravniRuCalcInfo;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.gateway.model.payload.SravniRuPayload;

public class SravniRuConverter extends Converter<SravniRuCalcInfo, SravniRuPayload> {

    @Override
    public ServerResponse<SravniRuPayload> parse(String response) {
        Gson gson = new Gson();
        SravniRuPayload object = gson.fromJson(response, (Type) SravniRuPayload.class);
        // Primitives.wrap leaves a non-primitive class as it is, so this line is a checked cast to
        // SravniRuPayload. A null object passes through it.
        object = Primitives.wrap(SravniRuPayload.class).cast(object);
        // The code is OK only when both id and hash are present, so JSON with an id but no hash
        // yields ERROR.
        String resultCode = object.id != null && object.hash != null ? "OK" : "ERROR";
        return new SravniRuResponse<SravniRuPayload>(object, resultCode);
    }

    @Override
    public SravniRuCalcInfo convertPayload(ServerResponse<SravniRuPayload> payload) {
        return new SravniRuCalcInfo(payload.getPayload().id, payload.getPayload().hash);
    }
}
