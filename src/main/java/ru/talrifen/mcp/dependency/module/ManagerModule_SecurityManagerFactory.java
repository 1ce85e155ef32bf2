/*
 * Supplies the SecurityManager by calling module.securityManager with a Context, an ApiServer and
 * a PrefsManager, taken from their providers in that order. Because get() asks the providers only
 * at call time, the factory can be built before those values exist.
 */
package ru.talrifen.mcp.dependency.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.SecurityManager;
import ru.tinkoff.core.manager.PrefsManager;

public final class ManagerModule_SecurityManagerFactory implements Factory<SecurityManager> {
  private final ManagerModule module;
  private final Provider<Context> contextProvider;
  private final Provider<ApiServer> apiServerProvider;
  private final Provider<PrefsManager> prefsManagerProvider;

  public ManagerModule_SecurityManagerFactory(ManagerModule module, Provider<Context> contextProvider, Provider<ApiServer> apiServerProvider, Provider<PrefsManager> prefsManagerProvider) {  
    // Null arguments are caught here only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiServerProvider != null;
    this.apiServerProvider = apiServerProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
  }

  @Override
  public SecurityManager get() {  
    // A null result from module.securityManager triggers the NullPointerException from
    // checkNotNull, with the message below.
    return Preconditions.checkNotNull(
        module.securityManager(contextProvider.get(), apiServerProvider.get(), prefsManagerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form of the constructor.
   */
  public static Factory<SecurityManager> create(ManagerModule module, Provider<Context> contextProvider, Provider<ApiServer> apiServerProvider, Provider<PrefsManager> prefsManagerProvider) {  
    return new ManagerModule_SecurityManagerFactory(module, contextProvider, apiServerProvider, prefsManagerProvider);
  }
}
