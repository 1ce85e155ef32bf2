/*
 * Picks the concrete BankAccount subclass from the accountType member and deserializes the whole
 * object as that subclass through the caller's context. It then parses the same object again as a
 * BaseBankAccount with a private Gson and attaches it with setAccount. The private Gson registers
 * an AccountTypeDeserializer and an ExcludeStrategy built for Long.class.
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

import ru.tinkoff.mcp.data.repository.card.service.AccountType;
import ru.talrifen.tcsbase.model.account.BankAccount;
import ru.talrifen.tcsbase.model.account.BaseBankAccount;
import ru.talrifen.tcsbase.model.account.ExternalBankAccount;
import ru.talrifen.tcsbase.model.account.WalletBankAccount;

public class BankAccountDeserializer implements JsonDeserializer<BankAccount> {

    private final Gson gson;

    public BankAccountDeserializer() {
        final GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(AccountType.class, new AccountTypeDeserializer());
        builder.setExclusionStrategies(new ExcludeStrategy(Long.class));

        gson = builder.create();
    }

    @Override
    public BankAccount deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The cast requires an object root. A missing accountType gives a null AccountType, and
        // switching on a null enum throws NullPointerException.
        final JsonObject accJsonObject = (JsonObject) json;
        final JsonElement accountTypeJson = accJsonObject.get("accountType");
        final AccountType accountType = gson.fromJson(accountTypeJson, AccountType.class);

        final BankAccount account;
        switch (accountType) {
            case WALLET:
                account = context.deserialize(json, WalletBankAccount.class);
                break;
            case EXTERNAL:
                account = context.deserialize(json, ExternalBankAccount.class);
                break;
            // Any type other than WALLET or EXTERNAL returns null before a BaseBankAccount is
            // built, so callers must expect null.
            default:
                return null;
        }

        // The base part is read with the private Gson, not the context, so only that Gson's
        // adapter and exclusion strategy apply to it.
        final BaseBankAccount baseBankAccount = gson.fromJson(json, BaseBankAccount.class);
        account.setAccount(baseBankAccount);

        return account;
    }
}
