package ru.tinkoff.core.model.provider;

/**
 * Where a provider field is used: in a template of the payment.
 */
public enum UsageCode {
    /**
     * The only usage code; each UsageType refers to one.
     */
    TEMPLATE
}
