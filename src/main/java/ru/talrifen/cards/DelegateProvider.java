/*
 * Acts as a Dagger factory. Each get call takes a PreferencesRepository from the held provider and
 * wraps it in a new LoaderPrefs.
 */
package ru.talrifen.cards;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class DelegateProvider implements Factory {
   public final Provider<PreferencesRepository> provider;

   public DelegateProvider(Provider<PreferencesRepository> provider) {
      this.provider = provider;
   }

   @Override
   public Object get() {
      return new LoaderPrefs(this.provider.get());
   }
}
