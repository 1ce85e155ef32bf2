/*
 * Builds PushNotificationManager instances for Dagger from five Providers held in final fields:
 * the context, API server, security manager, preferences manager and MCP configs. Each get() call
 * asks every provider for a value and passes the values, in that order, to a new
 * PushNotificationManager. No instance is cached here, so any scoping comes from the providers
 * themselves. The static create method returns a new factory from the same five providers.
 */
package ru.talrifen.mcp.push;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.SecurityManager;
import ru.tinkoff.core.manager.PrefsManager;

public final class PushNotificationManager_Factory implements Factory<PushNotificationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiServer> apiServerProvider;

  private final Provider<SecurityManager> securityManagerProvider;

  private final Provider<PrefsManager> prefsManagerProvider;

  private final Provider<McpConfigs> configsProvider;

  public PushNotificationManager_Factory(Provider<Context> contextProvider,
      Provider<ApiServer> apiServerProvider,
      Provider<SecurityManager> securityManagerProvider,
      Provider<PrefsManager> prefsManagerProvider,
      Provider<McpConfigs> configsProvider) {  
    // The asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored without complaint and fails later, inside get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiServerProvider != null;
    this.apiServerProvider = apiServerProvider;
    assert securityManagerProvider != null;
    this.securityManagerProvider = securityManagerProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
    assert configsProvider != null;
    this.configsProvider = configsProvider;
  }

  @Override public PushNotificationManager get() {  
    return new PushNotificationManager(contextProvider.get(), apiServerProvider.get(), securityManagerProvider.get(), prefsManagerProvider.get(), configsProvider.get());
  }

  public static Factory<PushNotificationManager> create(Provider<Context> contextProvider,
      Provider<ApiServer> apiServerProvider,
      Provider<SecurityManager> securityManagerProvider,
      Provider<PrefsManager> prefsManagerProvider,
      Provider<McpConfigs> configsProvider) {  
    return new PushNotificationManager_Factory(contextProvider, apiServerProvider, securityManagerProvider, prefsManagerProvider, configsProvider);
  }
}
