/*
 * Looks up the expireDate, insuranceType and document fields of a Provider by their identifier,
 * returning either the Field or its default value as a String. Each method forwards to
 * ProviderUtility.getField or getDefaultValueField, so all of them return null when the provider
 * has no field with that key.
 */
package ru.talrifen.mcp.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ru.tinkoff.core.model.provider.Field;
import ru.tinkoff.core.model.provider.Provider;

public class InsuranceProviderUtility extends ProviderUtility {

    public static final String KEY_FIELDS_EXPIRE_DATE = "expireDate";
    public static final String KEY_FIELDS_INSURANCE_TYPE = "insuranceType";
    public static final String KEY_FIELDS_DOCUMENT = "document";

    @Nullable
    public static Field getExpireDateField(@NonNull Provider provider) {
        return getField(provider, KEY_FIELDS_EXPIRE_DATE);
    }

    @Nullable
    public static String getExpireDateValue(@NonNull Provider provider) {
        // Returns the raw default string; nothing here parses it as a date.
        return getDefaultValueField(provider, KEY_FIELDS_EXPIRE_DATE);
    }

    @Nullable
    public static Field getInsuranceTypeField(@NonNull Provider provider) {
        return getField(provider, KEY_FIELDS_INSURANCE_TYPE);
    }

    @Nullable
    public static String getInsuranceTypeValue(@NonNull Provider provider) {
        return getDefaultValueField(provider, KEY_FIELDS_INSURANCE_TYPE);
    }

    @Nullable
    public static Field getDocumentField(@NonNull Provider provider) {
        return getField(provider, KEY_FIELDS_DOCUMENT);
    }

    @Nullable
    public static String getDocumentValue(@NonNull Provider provider) {
        return getDefaultValueField(provider, KEY_FIELDS_DOCUMENT);
    }
}
