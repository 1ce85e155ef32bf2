/*
 * A serializable value for one filled subscription field. It holds the provider field's id, name,
 * type and value, and only the value can change after construction.
 */
package ru.talrifen.tcsbase.model.subscription;

import java.io.Serializable;

import ru.tinkoff.mcp.data.repository.document.subscription.ProviderFieldType;

/**
 * One filled field of a subscription (e.g. the document number) by the provider field's id.
 */
public class SubscriptionProviderField implements Serializable {

    /**
     * The key that Subscription.getProviderFields maps this field's value under.
     */
    private String ibId;
    private String name;
    private ProviderFieldType fieldType;
    private String value;

    public SubscriptionProviderField(String ibId, String name, ProviderFieldType fieldType, String value) {
        this.ibId = ibId;
        this.name = name;
        this.fieldType = fieldType;
        this.value = value;
    }

    public String getIbId() {
        return ibId;
    }

    public String getName() {
        return name;
    }

    public ProviderFieldType getFieldType() {
        return fieldType;
    }

    public String getValue() {
        return value;
    }

    /**
     * The only setter, so a field's value can be refilled while its id, name and type stay fixed.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
