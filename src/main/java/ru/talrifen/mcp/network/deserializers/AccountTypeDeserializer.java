/*
 * Gson adapter that reads a JSON string and converts it to AccountType through
 * AccountType.fromValue.
 */
package ru.talrifen.mcp.network.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.tinkoff.mcp.data.repository.card.service.AccountType;

public class AccountTypeDeserializer implements JsonDeserializer<AccountType> {

    @Override
    public AccountType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // BankAccountDeserializer registers this adapter in its private Gson, and that Gson uses
        // it to read the accountType member before choosing a subclass.
        return AccountType.fromValue(json.getAsString());
    }
}
