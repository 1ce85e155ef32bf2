/*
 * Gson adapter that reads a JSON value as a string and maps it to a ProviderFieldType through the
 * companion's fromValue lookup; deserialize ignores the target type and context.
 */
package ru.tinkoff.mcp.data.fine.adapter;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import ru.tinkoff.mcp.data.repository.document.subscription.ProviderFieldType;

// Десериализует ProviderFieldType из строкового значения JSON
public class ProviderFieldsTypeDeserializer implements JsonDeserializer<Object> {
    public ProviderFieldType parse(JsonElement json) {
        // getAsString throws for JSON objects and arrays, so only primitive values can be parsed.
        String str = json.getAsString();
        return ProviderFieldType.Companion.fromValue(str);
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext deserializer) {
        return parse(json);
    }
}
