/*
 * Gson hook that builds a Penalty with a plain Gson, then sets its violation-date option to the
 * JSON "date" value and marks it as a Time field.
 */
package ru.talrifen.mcp.api;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

@Deprecated
public class PenaltyDeserializer implements JsonDeserializer<Penalty> {
    private final Gson gson = new Gson();

    @Override
    public Penalty deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {
        // This separate Gson has no deserializer registered, so it does not call back into this
        // method; the JSON must carry a date object with a value.
        Penalty p = gson.fromJson(json, Penalty.class);

        String s = json.getAsJsonObject().get("date").getAsJsonObject().get("value").getAsString();
        Option o = p.getDateViolation();

        o.fieldType = "Time";
        o.value = s;

        p.setDateViolation(o);

        return p;
    }
}
