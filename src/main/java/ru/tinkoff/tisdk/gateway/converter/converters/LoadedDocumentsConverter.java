/*
 * Decodes a response listing loaded documents. The payload object wraps the list, and
 * convertPayload unwraps it, so callers get a List of LoadedDocument directly.
 */
package ru.tinkoff.tisdk.gateway.converter.converters;

import com.google.gson.Gson;

import java.util.List;

import com.google.gson.reflect.TypeToken;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.gateway.model.payload.LoadedDocumentsPayload;
import ru.tinkoff.tisdk.scan.LoadedDocument;

public class LoadedDocumentsConverter extends Converter<List<LoadedDocument>, LoadedDocumentsPayload> {
    @Override
    public ServerResponse<LoadedDocumentsPayload> parse(String response) {
        Gson gson = new Gson();
        // The TypeToken keeps the payload type, so Gson builds a LoadedDocumentsPayload whose
        // LoadedDocuments field maps from the JSON key of the same name.
        return gson.fromJson(response, new TypeToken<InsuranceResponse<LoadedDocumentsPayload>>() {}.getType());
    }

    @Override
    public List<LoadedDocument> convertPayload(ServerResponse<LoadedDocumentsPayload> payload) {
        return payload.getPayload().LoadedDocuments;
    }
}
