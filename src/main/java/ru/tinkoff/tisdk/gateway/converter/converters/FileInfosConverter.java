/*
 * Decodes a response whose payload is itself a list of FileInfo and returns that list, so the
 * converter's source and result types are the same.
 */
package ru.tinkoff.tisdk.gateway.converter.converters;

import com.google.gson.Gson;

import java.util.List;

import com.google.gson.reflect.TypeToken;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse;
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse;
import ru.tinkoff.tisdk.scan.FileInfo;

public class FileInfosConverter extends Converter<List<FileInfo>, List<FileInfo>> {
    @Override
    public ServerResponse<List<FileInfo>> parse(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, new TypeToken<InsuranceResponse<List<FileInfo>>>() {}.getType());
    }

    @Override
    public List<FileInfo> convertPayload(ServerResponse<List<FileInfo>> payload) {
        // Returns the list object Gson built, without copying, so any change the caller makes acts
        // on the parsed response.
        return payload.getPayload();
    }
}
