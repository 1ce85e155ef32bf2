/*
 * Pairs a required non-null config with a writable long value starting at zero.
 */
package ru.talrifen.cards;

import dagger.internal.Preconditions;

public final class RequestHolder {
    public long value;
    public final ConfigInterface config;

    public RequestHolder(ConfigInterface config) {
        Preconditions.checkNotNull(config);
        this.config = config;
    }
}
