/*
 * Turns a JSON value into an OperationType for Gson by passing its string text to
 * OperationType.fromValue.
 */
package ru.talrifen.mcp.network.parse.deserialize;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.tinkoff.core.model.operation.OperationType;

public class OperationTypeDeserializer implements JsonDeserializer<OperationType> {
    @Override
    public OperationType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // What happens to text that matches no constant is decided by fromValue.
        return OperationType.fromValue(json.getAsString());
    }
}
