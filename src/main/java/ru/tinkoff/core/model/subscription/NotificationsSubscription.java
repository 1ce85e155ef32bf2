package ru.tinkoff.core.model.subscription;

import java.io.Serializable;

/**
 * A push subscription of the user by its code, switched on or off.
 */
public class NotificationsSubscription implements Serializable {

    private String code;
    private boolean enabled;

    public String getCode() {
        return code;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only the switch changes after reading. The code has no setter.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
