package ru.tinkoff.mcp.data.fine.adapter;

import java.lang.reflect.Type;

import ru.talrifen.cards.JsonReadContext;
import ru.talrifen.cards.JsonValue;
import ru.talrifen.cards.JsonValueDeserializer;
import ru.tinkoff.mcp.data.repository.document.subscription.ProviderFieldType;

// Десериализует ProviderFieldType из строкового значения JSON
public class ProviderFieldsTypeDeserializer implements JsonValueDeserializer {
    /**
     * Parsing depends on the JSON value being a string, and mapping unknown text is left to
     * ProviderFieldType.Companion.fromValue.
     */
    public ProviderFieldType parse(JsonValue json) {
        String str = json.asString();
        return ProviderFieldType.Companion.fromValue(str);
    }

    @Override
    public Object deserialize(JsonValue json, Type typeOfT, JsonReadContext deserializer) {
        // The declared type and the context are not used, so every value goes through parse.
        return parse(json);
    }
}
