/*
 * Builds a provider Field from JSON in two passes: a private Gson fills the plain fields by
 * reflection, then defaultValue and options are read from the raw object by hand. The private Gson
 * carries an adapter for ProviderFieldType and an exclusion strategy, so the reflective pass skips
 * both hand-read keys and any generated-id database field. A TIME field's default value is taken
 * from a nested milliseconds member, and options arrive as a JSON object whose entries become
 * Option items.
 */
package ru.talrifen.mcp.network.parse.deserialize;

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
import com.j256.ormlite.field.DatabaseField;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.talrifen.mcp.network.deserializers.ProviderFieldsTypeDeserializer;
import ru.tinkoff.core.model.operation.Option;
import ru.tinkoff.core.model.provider.Field;
import ru.tinkoff.mcp.data.repository.document.subscription.ProviderFieldType;

public class ProviderFieldDeserializer implements JsonDeserializer<Field> {

    public static final String DEFAULT_VALUE = "defaultValue";
    public static final String OPTIONS = "options";

    /**
     * Separate from the caller's context and has no adapter for Field, so fromJson on it does not
     * re-enter this deserializer.
     */
    private final Gson gson;

    public ProviderFieldDeserializer() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(new TypeToken<ProviderFieldType>() {
        }.getType(), new ProviderFieldsTypeDeserializer());
        builder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                DatabaseField databaseField = fieldAttributes.getAnnotation(DatabaseField.class);
                // Generated ids are left for the database to assign, so the JSON never sets them.
                if (databaseField != null && databaseField.generatedId()) {
                    return true;
                }
                String name = fieldAttributes.getName();
                return name.equals(DEFAULT_VALUE) || name.equals(OPTIONS);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
        gson = builder.create();
    }

    @Override
    public Field deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        Field providerField = gson.fromJson(json, type);
        JsonElement dvElement = ((JsonObject) json).get(DEFAULT_VALUE);
        if (dvElement != null && !dvElement.isJsonNull()) {
            // Uses the type set by the first pass; for TIME, dvElement must be an object such as
            // {"milliseconds": ...}, and its milliseconds text is stored.
            providerField.setDefaultValue(providerField.getType() == ProviderFieldType.TIME ? ((JsonObject) dvElement).get("milliseconds").getAsString()
                    : dvElement.getAsString());
        }
        JsonElement opElement = ((JsonObject) json).get(OPTIONS);
        if(opElement!=null && !opElement.isJsonNull()) {
            // Each key becomes an option name and each value its ibId; both must be JSON strings
            // for the casts to hold, and the list follows HashMap order, not JSON order.
            Map<Object, Object> opMap = context.deserialize(opElement, HashMap.class);
            ArrayList<Option> options = new ArrayList<>(opMap.size());
            for(Map.Entry<Object, Object> entry : opMap.entrySet()){
                Option option = new Option();
                option.setName((String) entry.getKey());
                option.setIbId((String) entry.getValue());
                options.add(option);
            }
            providerField.setOptions(options);
        }
        return providerField;
    }
}
