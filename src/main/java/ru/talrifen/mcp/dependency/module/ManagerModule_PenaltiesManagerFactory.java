/*
 * Supplies a PenaltiesManager from five providers: a PenaltyDao, a DocumentManager, an ApiServer,
 * a SecurityManager and a PrefsManager. get() reads them in that order, which must match the
 * parameter order of module.penaltiesManager, and passes them on. A null return from the module
 * method becomes a NullPointerException. No result is kept between calls.
 */
package ru.talrifen.mcp.dependency.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.SecurityManager;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.penalty.PenaltyDao;
import ru.tinkoff.core.manager.PrefsManager;

public final class ManagerModule_PenaltiesManagerFactory implements Factory<PenaltiesManager> {
  private final ManagerModule module;
  /**
   * Holds the PenaltyDao provider; its value is passed first to module.penaltiesManager.
   */
  private final Provider<PenaltyDao> serviceProvider;
  private final Provider<DocumentManager> documentManagerProvider;
  private final Provider<ApiServer> apiServerProvider;
  private final Provider<SecurityManager> securityManagerProvider;
  private final Provider<PrefsManager> prefsManagerProvider;

  public ManagerModule_PenaltiesManagerFactory(ManagerModule module, Provider<PenaltyDao> serviceProvider, Provider<DocumentManager> documentManagerProvider, Provider<ApiServer> apiServerProvider, Provider<SecurityManager> securityManagerProvider, Provider<PrefsManager> prefsManagerProvider) {  
    // Each null check is an assert, so it has effect only when assertions are enabled at run time.
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert documentManagerProvider != null;
    this.documentManagerProvider = documentManagerProvider;
    assert apiServerProvider != null;
    this.apiServerProvider = apiServerProvider;
    assert securityManagerProvider != null;
    this.securityManagerProvider = securityManagerProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
  }

  @Override
  public PenaltiesManager get() {  
    // Any exception thrown by a provider's get() or by the module method passes out of this call
    // unchanged, and providers after the failing one are not asked.
    return Preconditions.checkNotNull(
        module.penaltiesManager(serviceProvider.get(), documentManagerProvider.get(), apiServerProvider.get(), securityManagerProvider.get(), prefsManagerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PenaltiesManager> create(ManagerModule module, Provider<PenaltyDao> serviceProvider, Provider<DocumentManager> documentManagerProvider, Provider<ApiServer> apiServerProvider, Provider<SecurityManager> securityManagerProvider, Provider<PrefsManager> prefsManagerProvider) {  
    return new ManagerModule_PenaltiesManagerFactory(module, serviceProvider, documentManagerProvider, apiServerProvider, securityManagerProvider, prefsManagerProvider);
  }
}
