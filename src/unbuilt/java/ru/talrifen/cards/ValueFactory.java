package ru.talrifen.cards;

import javax.inject.Provider;

public final class ValueFactory implements DependencyFactory {
    public final Provider<ServerTimeOffsetStore> provider;

    public ValueFactory(final Provider<ServerTimeOffsetStore> provider) {
        this.provider = provider;
    }

    /**
     * @return new ServerTimeOffsetProvider
     */
    @Override
    public Object get() {
        final Provider<ServerTimeOffsetStore> provider = this.provider;
        // Builds a new ServerTimeOffsetProvider on every call. The store is fetched from the
        // provider each time, so that provider decides whether it is shared.
        return new ServerTimeOffsetProvider(provider.get());
    }

    /**
     * Creates java object.
     *
     * @return new object instance
     */
    public static ValueFactory create(final Provider<ServerTimeOffsetStore> provider) {
        return new ValueFactory(provider);
    }
}
