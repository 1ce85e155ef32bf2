/*
 * Finds fields of a Provider by identifier, reads their default values, and offers a builder for
 * new Field objects. InsuranceProviderUtility extends it with insurance keys that go through
 * getField and getDefaultValueField.
 */
package ru.talrifen.mcp.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import ru.tinkoff.core.model.provider.Field;
import ru.tinkoff.core.model.provider.Provider;
import ru.tinkoff.mcp.data.repository.document.subscription.ProviderFieldType;

public class ProviderUtility {

    public static final String KEY_FIELDS = "fields";
    public static final String KEY_NAME = "name";
    public static final String KEY_ID = "id";
    public static final String GIBDD_PROVIDER = "gibdd-online-rf";
    public static final String INSURANCE_PROVIDER = "car-insurance";


    /**
     * Scans the list and returns the first field whose ibId equals fieldName. A null field list or
     * no match gives null, and a field with a null ibId never matches.
     */
    @Nullable
    public static Field getField(@NonNull Provider provider, @NonNull String fieldName) {
        final ArrayList<Field> fields = provider.getFields();

        if (fields != null) {
            for (Field field : fields) {
                if (fieldName.equals(field.getIbId())) {
                    return field;
                }
            }
        }

        return null;
    }

    /**
     * Null when no field matches; otherwise the field's default value is passed on as is.
     */
    @Nullable
    public static String getDefaultValueField(@NonNull Provider provider, @NonNull String fieldName) {
        Field field = getField(provider, fieldName);
        return (field == null ? null : field.getDefaultValue());
    }

    public static ProviderFieldBuilder getProviderFieldBuilder() {
        return new ProviderFieldBuilder();
    }

    /**
     * Each setter writes to the one Field created in the constructor and returns the builder for
     * chaining. getProviderField hands out that same instance, so setter calls made afterwards
     * still change the Field it returned.
     */
    public static class ProviderFieldBuilder {
        private Field providerField;

        public ProviderFieldBuilder() {
            providerField = new Field();
        }

        public ProviderFieldBuilder setIbId(String ibId) {
            providerField.setIbId(ibId);
            return this;
        }

        public ProviderFieldBuilder setName(String name) {
            providerField.setName(name);
            return this;
        }

        public ProviderFieldBuilder setProviderFieldType(ProviderFieldType providerFieldType) {
            providerField.setType(providerFieldType);
            return this;
        }

        public ProviderFieldBuilder setDefaultValue(String defaultValue) {
            providerField.setDefaultValue(defaultValue);
            return this;
        }

        public Field getProviderField() {
            return providerField;
        }
    }
}
