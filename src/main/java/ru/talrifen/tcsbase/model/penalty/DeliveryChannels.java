package ru.talrifen.tcsbase.model.penalty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ways a subscription tells about new fines: push, SMS and e-mail.
 */
public class DeliveryChannels implements Serializable {

    private final boolean push;
    private final boolean sms;
    private final boolean email;

    /**
     * Immutable once built; Subscription.getDeliveryChannels turns its name list back into these
     * flags.
     */
    public DeliveryChannels(boolean push, boolean sms, boolean email) {
        this.push = push;
        this.sms = sms;
        this.email = email;
    }

    public boolean isPush() {
        return push;
    }

    public boolean isSms() {
        return sms;
    }

    public boolean isEmail() {
        return email;
    }

    /**
     * The channels switched on, by the names the server uses ("Push", "Sms", "Email").
     */
    public List<String> getDeliveryChannels() {
        // A new list on each call, always in the order Push, Sms, Email; empty when all three are
        // off.
        List<String> channels = new ArrayList<>();
        if (push) {
            channels.add("Push");
        }
        if (sms) {
            channels.add("Sms");
        }
        if (email) {
            channels.add("Email");
        }
        return channels;
    }
}
