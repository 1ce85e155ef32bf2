/*
 * Unwraps the android member of a compatibility object and parses only that member as
 * McpCompatibility, using a separate Gson with no custom adapters.
 */
package ru.talrifen.mcp.network.deserializers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.talrifen.mcp.api.config.McpCompatibility;

public class CompatibilityDeserializer implements JsonDeserializer<McpCompatibility> {
    private final Gson gson;

    public CompatibilityDeserializer() {
        final GsonBuilder builder = new GsonBuilder();

        gson = builder.create();
    }

    @Override
    public McpCompatibility deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // The cast requires an object root. If android is absent, get returns null and Gson's
        // fromJson returns null.
        final JsonObject jsonObject = (JsonObject) json;

        final JsonElement android = jsonObject.get("android");
        // The separate Gson matters: if this adapter is registered for McpCompatibility,
        // deserializing through the context would route straight back into it.
        return gson.fromJson(android, McpCompatibility.class);
    }
}
