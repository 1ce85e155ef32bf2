/*
 * Gson adapter that converts a JSON string into a ConfirmationType by passing its text to
 * ConfirmationType.fromId.
 */
package ru.talrifen.mcp.network.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ConfirmationType;

public class ConfirmationTypeDeserializer implements JsonDeserializer<ConfirmationType> {

    @Override
    public ConfirmationType deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {
        // fromId decides what an unknown id becomes. A JSON object here makes getAsString throw.
        return ConfirmationType.fromId(json.getAsString());
    }
}
