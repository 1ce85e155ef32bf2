/*
 * Builds the Gson configuration shared by the app's JSON parsing: an exclusion strategy built for
 * Long plus a fixed set of custom deserializers, one per model type. getDefaultBuilder assembles a
 * new GsonBuilder each call, and getGson just calls create() on it, so no instance is cached or
 * shared between callers. Callers needing extra settings take the builder, add to it and create
 * their own Gson.
 */
package ru.talrifen.mcp.util;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import ru.talrifen.mcp.api.Penalty;
import ru.talrifen.mcp.api.PenaltyDeserializer;
import ru.talrifen.mcp.api.config.McpCompatibility;
import ru.talrifen.mcp.network.deserializers.AccountGroupTypeDeserializer;
import ru.talrifen.mcp.network.deserializers.AccountTypeDeserializer;
import ru.talrifen.mcp.network.deserializers.BankAccountDeserializer;
import ru.talrifen.mcp.network.deserializers.CompatibilityDeserializer;
import ru.talrifen.mcp.network.deserializers.ConfirmationTypeDeserializer;
import ru.talrifen.mcp.network.deserializers.ExcludeStrategy;
import ru.talrifen.mcp.network.deserializers.ProviderFieldsTypeDeserializer;
import ru.talrifen.mcp.network.deserializers.SubscriptionProviderFieldDeserializer;
import ru.talrifen.mcp.network.parse.deserialize.OperationTypeDeserializer;
import ru.talrifen.mcp.network.parse.deserialize.ProviderFieldDeserializer;
import ru.talrifen.mcp.reminder.config.LocalRemainderConfigContainerDeserializer;
import ru.talrifen.mcp.reminder.config.LocalReminderContainer;
import ru.talrifen.tcsbase.model.account.AccountGroupType;
import ru.tinkoff.mcp.data.repository.card.service.AccountType;
import ru.talrifen.tcsbase.model.account.BankAccount;
import ru.talrifen.tcsbase.model.subscription.SubscriptionProviderField;
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ConfirmationType;
import ru.tinkoff.core.model.operation.OperationType;
import ru.tinkoff.core.model.provider.Field;
import ru.tinkoff.mcp.data.repository.document.subscription.ProviderFieldType;

public class GsonUtils {
    /**
     * Each call returns a new Gson built from a new builder, so the configuration cannot be
     * altered by other callers.
     */
    @NonNull
    public static synchronized Gson getGson(){
        return  getDefaultBuilder().create();
    }

    /**
     * Возвращает сборщик объектов {@link Gson}. Можно использовать для создания  {@link Gson}, когда
     * требуется кастомизировать сериализацию
     */
    public static synchronized GsonBuilder getDefaultBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Passes Long.class to the project's ExcludeStrategy, which decides which fields or
        // classes Gson skips.
        gsonBuilder.setExclusionStrategies(new ExcludeStrategy(java.lang.Long.class));

        // TypeToken compares by the underlying type, so putting the same type twice would keep
        // only the later deserializer. Every key here is distinct, so HashMap's unspecified
        // iteration order does not change the result.
        Map<TypeToken<?>, JsonDeserializer<?>> deserializers = new HashMap<>();
        deserializers.put(new TypeToken<ConfirmationType>() {}, new ConfirmationTypeDeserializer());
        deserializers.put(new TypeToken<AccountGroupType>() {}, new AccountGroupTypeDeserializer());
        deserializers.put(new TypeToken<McpCompatibility>() {}, new CompatibilityDeserializer());
        deserializers.put(new TypeToken<Penalty>() {}, new PenaltyDeserializer());
        // A different Penalty class from the one above, with its own deserializer; both are
        // registered.
        deserializers.put(new TypeToken<ru.talrifen.mcp.model.Penalty>() {}, new ru.talrifen.mcp.network.deserializers.PenaltyDeserializer());
        deserializers.put(new TypeToken<ProviderFieldType>(){},new ProviderFieldsTypeDeserializer());
        deserializers.put(new TypeToken<BankAccount>() {}, new BankAccountDeserializer());
        deserializers.put(new TypeToken<SubscriptionProviderField>() {}, new SubscriptionProviderFieldDeserializer());
        deserializers.put(new TypeToken<Field>() {}, new ProviderFieldDeserializer());
        deserializers.put(new TypeToken<OperationType>() {}, new OperationTypeDeserializer());
        deserializers.put(new TypeToken<LocalReminderContainer>() {}, new LocalRemainderConfigContainerDeserializer());
        deserializers.put(new TypeToken<AccountType>() {}, new AccountTypeDeserializer());


        for (Map.Entry<TypeToken<?>, JsonDeserializer<?>> deserializer : deserializers.entrySet()) {
            // registerTypeAdapter binds each deserializer to its exact declared type only, not to
            // subclasses of it.
            gsonBuilder.registerTypeAdapter(deserializer.getKey().getType(), deserializer.getValue());
        }

        // Returned unbuilt so callers can add adapters or options before create().
        return gsonBuilder;
    }

}
