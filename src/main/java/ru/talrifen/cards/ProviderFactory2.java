/*
 * Dagger factory that builds a new DefaultNameResolver on every get(), pulling a fresh value from
 * each of its three String providers at that moment.
 */
package ru.talrifen.cards;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProviderFactory2 implements Factory {

    public final Provider<String> firstProvider;
    public final Provider<String> secondProvider;
    public final Provider<String> thirdProvider;

    public ProviderFactory2(Provider<String> firstProvider,
                            Provider<String> secondProvider,
                            Provider<String> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public Object get() {
        // Provider values are passed positionally in first, second, third order, so swapping
        // fields changes which resolver parameter receives which string.
        return new DefaultNameResolver(
                firstProvider.get(),
                secondProvider.get(),
                thirdProvider.get());
    }
}
