/*
 * Supplies an OffersManager by asking its two providers for a DocumentManager and a PrefsManager,
 * in that order, and handing both to module.offersManager. The factory keeps only the module and
 * the providers, so each get() builds the result through the module method again.
 */
package ru.talrifen.mcp.dependency.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.offers.OffersManager;
import ru.tinkoff.core.manager.PrefsManager;

public final class ManagerModule_OffersManagerFactory implements Factory<OffersManager> {
  private final ManagerModule module;
  private final Provider<DocumentManager> documentManagerProvider;
  private final Provider<PrefsManager> prefsManagerProvider;

  /**
   * The null checks are asserts and take effect only with assertions enabled. Without them a null
   * argument shows up as a NullPointerException in get().
   */
  public ManagerModule_OffersManagerFactory(ManagerModule module, Provider<DocumentManager> documentManagerProvider, Provider<PrefsManager> prefsManagerProvider) {  
    assert module != null;
    this.module = module;
    assert documentManagerProvider != null;
    this.documentManagerProvider = documentManagerProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
  }

  @Override
  public OffersManager get() {  
    return Preconditions.checkNotNull(
        module.offersManager(documentManagerProvider.get(), prefsManagerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OffersManager> create(ManagerModule module, Provider<DocumentManager> documentManagerProvider, Provider<PrefsManager> prefsManagerProvider) {  
    return new ManagerModule_OffersManagerFactory(module, documentManagerProvider, prefsManagerProvider);
  }
}
