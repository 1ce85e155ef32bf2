package ru.talrifen.tcsbase.model.subscription;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of subscription/all: the user's subscriptions.
 */
public class SubscriptionAll implements Serializable {

    private List<Subscription> subscriptions;

    /**
     * Null if never filled; the class gives no empty default.
     */
    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }
}
