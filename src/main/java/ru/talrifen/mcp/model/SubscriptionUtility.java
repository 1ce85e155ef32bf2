/*
 * Turns an Insurance into a Subscription for the "car-insurance" provider, and reads single values
 * back out of a Subscription's field list. createSubscription writes three fields keyed by the
 * KEY_ constants. The getters find a field by comparing those keys with each field's getIbId()
 * through getField and getValueField, so the writer and the readers must use the same constants.
 * Everything is static and no state is shared between calls.
 */
package ru.talrifen.mcp.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import ru.talrifen.tcsbase.model.subscription.Subscription;
import ru.talrifen.tcsbase.model.subscription.SubscriptionProviderField;
import ru.tinkoff.mcp.data.repository.document.subscription.ProviderFieldType;

public class SubscriptionUtility {

    @NonNull
    public static final String KEY_DOCUMENT = "document";

    @NonNull
    public static final String KEY_EXPIRE_DATE = "expireDate";

    @NonNull
    public static final String KEY_INSURANCE_TYPE = "insuranceType";

    /**
     * Builds the subscription in one pass: an id if the insurance has one, the fixed provider id,
     * three typed fields and a delivery-channel list holding only "Push". Each field gets its key
     * as both of the first two constructor arguments.
     */
    public static Subscription createSubscription(@NonNull Insurance insurance) {
        Subscription createdSubscription = new Subscription();
        String subscriptionId = insurance.getIbId();
        // TextUtils.isEmpty is true for both null and "", so the id is left unset here in either
        // case.
        if (!TextUtils.isEmpty(subscriptionId)) {
            createdSubscription.setId(subscriptionId);
        }
        createdSubscription.setProviderId("car-insurance");
        ArrayList<SubscriptionProviderField> fields = new ArrayList<>();
        fields.add(new SubscriptionProviderField(KEY_DOCUMENT, KEY_DOCUMENT, ProviderFieldType.TEXT, insurance.getDocument().getDocument()));
        // Stores the expiry as the string form of insurance.getTime(); getExpireDateValue parses
        // that string back into a Long.
        fields.add(new SubscriptionProviderField(KEY_EXPIRE_DATE, KEY_EXPIRE_DATE, ProviderFieldType.TIME, String.valueOf(insurance.getTime())));
        // The stored value is whatever InsuranceUtility produces for the type, and
        // getInsuranceTypeValue below returns that string unchanged.
        fields.add(new SubscriptionProviderField(KEY_INSURANCE_TYPE, KEY_INSURANCE_TYPE, ProviderFieldType.LIST, InsuranceUtility.getInsuranceTypeValue(insurance.getInsuranceType())));
        createdSubscription.setFieldValues(fields);
        ArrayList<String> deliveryChannels = new ArrayList<>();
        deliveryChannels.add("Push");
        createdSubscription.setDeliveryChannels(deliveryChannels);
        return createdSubscription;
    }

    @Nullable
    public static String getInsuranceTypeValue(@NonNull Subscription subscription) {
        return getValueField(subscription, KEY_INSURANCE_TYPE);
    }

    @Nullable
    public static Long getExpireDateValue(@NonNull Subscription subscription) {
        // A missing field or a null value reaches Long.parseLong as null, which throws
        // NumberFormatException, so it ends up as null just like an unparseable value. For
        // example, "42" gives 42L, while "abc" or "1.5" gives null.
        String value = getValueField(subscription, KEY_EXPIRE_DATE);
        Long result = null;
        try {
            result = Long.parseLong(value);
        } catch (NumberFormatException e) {
            //do nothing
        }
        return result;
    }

    @Nullable
    public static String getDocumentValue(@NonNull Subscription subscription) {
        return getValueField(subscription, KEY_DOCUMENT);
    }


    @Nullable
    public static SubscriptionProviderField getField(@NonNull Subscription subscription, @NonNull String fieldId) {
        // Returns the first field whose getIbId() equals fieldId, so later duplicates are never
        // seen. The result is null when the list is null or nothing matches. Fields with a null id
        // never match, because equals(null) is false.
        ArrayList<SubscriptionProviderField> fields = subscription.getFieldValues();
        SubscriptionProviderField result = null;
        if (fields != null) {
            for (SubscriptionProviderField field : fields) {
                if (fieldId.equals(field.getIbId())) {
                    return field;
                }
            }
        }
        return result;
    }


    @Nullable
    public static String getValueField(@NonNull Subscription subscription, @NonNull String fieldId) {
        SubscriptionProviderField field = getField(subscription, fieldId);
        // Null here means either that no field with that id exists or that the field's value is
        // null; callers cannot tell the two apart.
        return field == null ? null : field.getValue();
    }
}
