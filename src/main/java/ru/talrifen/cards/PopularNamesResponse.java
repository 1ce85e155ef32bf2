/*
 * Gson builds this class through the Deserializer named in @JsonAdapter, which keeps the whole
 * top-level JSON object of the reply in values without parsing anything below it. Readers take the
 * fields they need from values themselves.
 */
package ru.talrifen.cards;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * The answer of get_popular_names: its top-level values by key (the names stand under "payload").
 */
@JsonAdapter(PopularNamesResponse.Deserializer.class)
public class PopularNamesResponse {

    public JsonObject values;

    static class Deserializer implements JsonDeserializer<PopularNamesResponse> {

        @Override
        public PopularNamesResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            PopularNamesResponse response = new PopularNamesResponse();
            // getAsJsonObject throws IllegalStateException when the reply is not a JSON object,
            // for example an array.
            response.values = json.getAsJsonObject();
            return response;
        }
    }
}
