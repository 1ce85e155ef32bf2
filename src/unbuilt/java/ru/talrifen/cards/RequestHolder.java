package ru.talrifen.cards;

/**
 * Pairs a mutable long value with a config that must be non-null.
 */
public final class RequestHolder {
    public long value;
    public final ConfigInterface config;

    public RequestHolder(ConfigInterface config) {
        Checks.checkNotNull(config);
        this.config = config;
    }
}
