package ru.tinkoff.core.model.provider;

import java.io.Serializable;

/**
 * How a provider field is used in one place (its usage code): whether it must be filled and
 * whether it may be edited.
 */
public class UsageType implements Serializable {

    /**
     * Null when the JSON lacks it, while required and editable then default to false.
     */
    private UsageCode usageCode;
    private boolean required;
    private boolean editable;

    public UsageCode getUsageCode() {
        return usageCode;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isEditable() {
        return editable;
    }
}
