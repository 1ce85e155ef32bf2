/*
 * Builds a new ServerTimeOffsetProvider on every get call, passing it the UatPreferences that the
 * stored provider yields at that moment; create is a static shorthand for the constructor.
 */
package ru.talrifen.cards;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ValueFactory implements Factory {
    public final Provider<UatPreferences> provider;

    public ValueFactory(final Provider<UatPreferences> provider) {
        this.provider = provider;
    }

    /**
     * @return new ServerTimeOffsetProvider
     */
    @Override
    public Object get() {
        final Provider<UatPreferences> provider = this.provider;
        // A new instance is returned each time; nothing is cached here.
        return new ServerTimeOffsetProvider(provider.get());
    }

    /**
     * Creates java object.
     *
     * @return new object instance
     */
    public static ValueFactory create(final Provider<UatPreferences> provider) {
        return new ValueFactory(provider);
    }
}
