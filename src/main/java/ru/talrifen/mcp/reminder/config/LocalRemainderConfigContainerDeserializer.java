/*
 * Turns a JSON object of named reminder configs into a LocalReminderContainer. Each member's key
 * picks the config class to parse its value into, and the result is stored under that same key.
 * The deserializer does no other checks on the parsed configs.
 */
package ru.talrifen.mcp.reminder.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

public class LocalRemainderConfigContainerDeserializer implements JsonDeserializer<LocalReminderContainer> {

    private static final String KEY_LOCAL_REMINDER_UNPAID_PENALTIES = "unpaidPenalties";
    private static final String KEY_LOCAL_REMINDER_INSURANCE = "insurance";

    private final Gson gson;

    /**
     * A plain Gson with no adapters registered, so the nested configs are parsed by reflection and
     * never come back into this deserializer.
     */
    public LocalRemainderConfigContainerDeserializer() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
    }

    @Override
    public LocalReminderContainer deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        // Null is returned for anything but an object and for an object with no members, never an
        // empty container.
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> localRemindsConfigSet = jsonObject.entrySet();
            if (localRemindsConfigSet != null && localRemindsConfigSet.size() > 0) {
                LocalReminderContainer resultContainer = new LocalReminderContainer();
                for (Map.Entry<String, JsonElement> localRemindsConfig : localRemindsConfigSet) {
                    LocalRemainderConfig localRemainderConfig;
                    // "insurance" yields an InsuranceConfig and "unpaidPenalties" an
                    // UnpaidPenaltiesConfig. Any other key falls back to the base class, so its
                    // extra JSON fields are ignored. For example,
                    // {"insurance":{...},"other":{...}} gives two entries, one of each class.
                    switch (localRemindsConfig.getKey()) {
                        case KEY_LOCAL_REMINDER_INSURANCE:
                            localRemainderConfig = gson.fromJson(localRemindsConfig.getValue(), InsuranceConfig.class);
                            break;

                        case KEY_LOCAL_REMINDER_UNPAID_PENALTIES:
                            localRemainderConfig = gson.fromJson(localRemindsConfig.getValue(), UnpaidPenaltiesConfig.class);
                            break;

                        default:
                            localRemainderConfig = gson.fromJson(localRemindsConfig.getValue(), LocalRemainderConfig.class);
                            break;
                    }

                    resultContainer.put(localRemindsConfig.getKey(), localRemainderConfig);
                }
                return resultContainer;
            }
        }
        return null;
    }

}
