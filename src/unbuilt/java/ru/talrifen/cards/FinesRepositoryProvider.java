package ru.talrifen.cards;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Dagger factory that builds a FinesRepositoryImpl from the supplied preferences provider.
 */
public final class FinesRepositoryProvider implements Factory {
  public final Provider<PreferencesRepository> provider;

  public FinesRepositoryProvider(Provider<PreferencesRepository> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    // Each call constructs a new FinesRepositoryImpl instance.
    return new FinesRepositoryImpl(provider.get());
  }
}
