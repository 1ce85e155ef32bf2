/*
 * Gson adapter that maps a JSON string to ProviderFieldType through
 * ProviderFieldType.Companion.fromValue.
 */
package ru.talrifen.mcp.network.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.tinkoff.mcp.data.repository.document.subscription.ProviderFieldType;

public class ProviderFieldsTypeDeserializer implements JsonDeserializer<ProviderFieldType> {

    @Override
    public ProviderFieldType deserialize(final JsonElement json, final Type typeOfT,
                                         final JsonDeserializationContext context) throws JsonParseException {
        // Both PenaltyDeserializer and SubscriptionProviderFieldDeserializer register this adapter
        // in their private Gson instances to decode fieldType members.
        return ProviderFieldType.Companion.fromValue(json.getAsString());
    }
}
