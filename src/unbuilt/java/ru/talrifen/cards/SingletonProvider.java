/*
 * A single shared Dagger factory whose get() builds a new ProvidedComponent on every call.
 */
package ru.talrifen.cards;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory {
    public static final SingletonProvider INSTANCE = new SingletonProvider();

    public static SingletonProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return new ProvidedComponent();
    }
}
