/*
 * Gson adapter that turns a JSON string element into an AccountGroupType by handing its text to
 * AccountGroupType.fromValue.
 */
package ru.talrifen.mcp.network.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.talrifen.tcsbase.model.account.AccountGroupType;

public class AccountGroupTypeDeserializer implements JsonDeserializer<AccountGroupType> {

    @Override
    public AccountGroupType deserialize(final JsonElement json, final Type typeOfT,
                                        final JsonDeserializationContext context) throws JsonParseException {
        // What an unrecognised string maps to is decided by fromValue. getAsString throws for a
        // JSON object, so the element must be a primitive.
        return AccountGroupType.fromValue(json.getAsString());
    }

}
