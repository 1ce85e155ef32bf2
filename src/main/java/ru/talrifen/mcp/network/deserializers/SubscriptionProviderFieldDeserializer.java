/*
 * Parses a provider field into SubscriptionProviderField in two steps. First, a shared static Gson
 * fills every member except those named value. Then value is read by hand, because for TIME fields
 * it arrives as an object of which only milliseconds is kept. The shared Gson decodes fieldType
 * through ProviderFieldsTypeDeserializer, which is what lets the TIME check succeed.
 */
package ru.talrifen.mcp.network.deserializers;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import ru.talrifen.tcsbase.model.subscription.SubscriptionProviderField;
import ru.tinkoff.mcp.data.repository.document.subscription.ProviderFieldType;

/**
 * Deserializes ProviderField to SubscriptionProviderField.<p/>
 */
public class SubscriptionProviderFieldDeserializer implements JsonDeserializer<SubscriptionProviderField> {
    private static final String TAG_VALUE = "value";
    private static final String TAG_MILLISECONDS = "milliseconds";
    /**
     * Created once when the class loads and shared by every instance. A Gson instance can be used
     * from several threads.
     */
    private static final Gson gson = createGson();

    private static Gson createGson() {
        final GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(new TypeToken<ProviderFieldType>() {
        }.getType(), new ProviderFieldsTypeDeserializer());
        // exclude, because in another format (for time needed milliseconds only, not on object)
        builder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(final FieldAttributes f) {
                // The skip works by name across every class this Gson reflects over, not only
                // SubscriptionProviderField, so any nested member called value is also left unset.
                return TAG_VALUE.equals(f.getName());
            }

            @Override
            public boolean shouldSkipClass(final Class<?> clazz) {
                // No whole class is skipped; only members named value are dropped.
                return false;
            }
        });

        return builder.create();
    }

    @Override
    public SubscriptionProviderField deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        // The cast below requires an object root. When the value member is absent, data keeps no
        // value at all.
        final SubscriptionProviderField data = gson.fromJson(json, SubscriptionProviderField.class);

        // value is read separately: time fields keep only their milliseconds
        final JsonElement dvElement = ((JsonObject) json).get(TAG_VALUE);
        if (dvElement != null) {
            final String value;
            if (data.getFieldType() == ProviderFieldType.TIME) {
                // For TIME the value must be an object holding milliseconds, so milliseconds 1500
                // becomes "1500". Other types must carry a primitive value.
                value = ((JsonObject) dvElement).get(TAG_MILLISECONDS).getAsString();
            } else {
                value = dvElement.getAsString();
            }
            data.setValue(value);
        }
        return data;
    }
}
