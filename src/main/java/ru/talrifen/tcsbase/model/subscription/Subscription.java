/*
 * A serializable model of one subscription. Its filled fields are held as a list of
 * SubscriptionProviderField, and getProviderFields flattens them into an id-to-value map. Its
 * delivery channels are held as server names, and getDeliveryChannels turns them into
 * DeliveryChannels flags. The list and flag views are built fresh on each call, so changes to the
 * stored lists show up in later calls.
 */
package ru.talrifen.tcsbase.model.subscription;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.talrifen.tcsbase.model.penalty.DeliveryChannels;
import ru.tinkoff.core.model.time.Time;

/**
 * A subscription to a provider's bills (a document to watch for fines, an insurance policy): its
 * provider, kind, description, filled fields and the channels it tells through.
 */
public class Subscription implements Serializable {

    private String id;
    private String providerId;
    private String kind;
    private String description;
    private Time created;
    /**
     * Starts as an empty list, but setFieldValues may replace it with null, which
     * getProviderFields allows for.
     */
    private ArrayList<SubscriptionProviderField> fieldValues = new ArrayList<>();
    /**
     * Null means no channels are named, which is different from an empty list.
     */
    private List<String> deliveryChannels;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Time getCreated() {
        return created;
    }

    /**
     * Returns the stored list itself, so changes to it change this subscription.
     */
    public ArrayList<SubscriptionProviderField> getFieldValues() {
        return fieldValues;
    }

    public void setFieldValues(ArrayList<SubscriptionProviderField> fieldValues) {
        this.fieldValues = fieldValues;
    }

    /**
     * The filled fields' values by field id.
     */
    public Map<String, String> getProviderFields() {
        // A field id that appears twice keeps the later value. For example, fields (a,"1") then
        // (a,"2") map a to "2".
        Map<String, String> fields = new HashMap<>();
        if (fieldValues != null) {
            for (SubscriptionProviderField field : fieldValues) {
                fields.put(field.getIbId(), field.getValue());
            }
        }
        return fields;
    }

    public List<String> getDeliveryChannelsList() {
        return deliveryChannels;
    }

    public void setDeliveryChannels(List<String> deliveryChannels) {
        this.deliveryChannels = deliveryChannels;
    }

    /**
     * The channels as flags, or null when the subscription names none.
     */
    public DeliveryChannels getDeliveryChannels() {
        // Null gives null, while an empty list gives flags that are all false.
        if (deliveryChannels == null) {
            return null;
        }
        // Names are matched exactly and case-sensitively. For example, ["Sms","Email"] gives push
        // false, sms true and email true, and "sms" would not match.
        return new DeliveryChannels(deliveryChannels.contains("Push"), deliveryChannels.contains("Sms"),
                deliveryChannels.contains("Email"));
    }
}
