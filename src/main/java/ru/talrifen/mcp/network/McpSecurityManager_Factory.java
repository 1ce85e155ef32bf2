/*
 * Dagger factory that builds a McpSecurityManager from three providers, asking each provider for a
 * fresh dependency whenever get() is called.
 */
package ru.talrifen.mcp.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.tinkoff.core.manager.PrefsManager;

public final class McpSecurityManager_Factory implements Factory<McpSecurityManager> {
  private final Provider<Context> contextProvider;
  private final Provider<ApiServer> apiServerProvider;
  private final Provider<PrefsManager> prefsManagerProvider;

  public McpSecurityManager_Factory(Provider<Context> contextProvider, Provider<ApiServer> apiServerProvider, Provider<PrefsManager> prefsManagerProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later, when get() calls it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiServerProvider != null;
    this.apiServerProvider = apiServerProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
  }

  /**
   * Each call pulls the context, ApiServer and PrefsManager in that order and creates a new
   * McpSecurityManager; nothing here caches the result.
   */
  @Override
  public McpSecurityManager get() {  
    return new McpSecurityManager(contextProvider.get(), apiServerProvider.get(), prefsManagerProvider.get());  
  }

  public static Factory<McpSecurityManager> create(Provider<Context> contextProvider, Provider<ApiServer> apiServerProvider, Provider<PrefsManager> prefsManagerProvider) {  
    return new McpSecurityManager_Factory(contextProvider, apiServerProvider, prefsManagerProvider);  
  }
}
