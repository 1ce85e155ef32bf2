package ru.talrifen.cards;

public final class DelegateProvider implements Factory {
   public final Provider3<PreferencesRepository> provider;

   public DelegateProvider(Provider3<PreferencesRepository> provider) {
      this.provider = provider;
   }

   /**
    * Builds a new LoaderPrefs on every call; nothing is cached.
    */
   @Override
   public Object get() {
      return new LoaderPrefs(this.provider.get());
   }
}
