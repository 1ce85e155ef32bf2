package ru.talrifen.cards;

/**
 * Every get call builds a new FinesRepositoryImpl from the current preferences value.
 */
public final class FinesRepositoryProvider implements Factory {
  public final Provider3<PreferencesRepository> provider;

  public FinesRepositoryProvider(Provider3<PreferencesRepository> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return new FinesRepositoryImpl(provider.get());
  }
}
