/*
 * Supplies a PushNotificationManager from a Context, an ApiServer, a SecurityManager, a
 * PrefsManager and a ConfigProvider, each read from its own provider. The constructor or create
 * stores the module and the five providers. get() asks them left to right and calls
 * module.pushNotificationManager with the values. The factory stores no result, so repeated get()
 * calls run the module method each time.
 */
package ru.talrifen.mcp.dependency.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.SecurityManager;
import ru.talrifen.mcp.push.PushNotificationManager;
import ru.talrifen.mcp.services.ConfigProvider;
import ru.tinkoff.core.manager.PrefsManager;

public final class ManagerModule_PushNotificationManagerFactory implements Factory<PushNotificationManager> {
  private final ManagerModule module;
  private final Provider<Context> contextProvider;
  private final Provider<ApiServer> apiServerProvider;
  private final Provider<SecurityManager> securityManagerProvider;
  private final Provider<PrefsManager> prefsManagerProvider;
  /**
   * Provider whose value is a ConfigProvider object; that value is the last argument passed to the
   * module method.
   */
  private final Provider<ConfigProvider> configProvider;

  public ManagerModule_PushNotificationManagerFactory(ManagerModule module, Provider<Context> contextProvider, Provider<ApiServer> apiServerProvider, Provider<SecurityManager> securityManagerProvider, Provider<PrefsManager> prefsManagerProvider, Provider<ConfigProvider> configProvider) {  
    // These asserts guard against null only when assertions are enabled; otherwise a null is
    // stored without any error.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiServerProvider != null;
    this.apiServerProvider = apiServerProvider;
    assert securityManagerProvider != null;
    this.securityManagerProvider = securityManagerProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  @Override
  public PushNotificationManager get() {  
    // A null from the module method raises a NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNull(
        module.pushNotificationManager(contextProvider.get(), apiServerProvider.get(), securityManagerProvider.get(), prefsManagerProvider.get(), configProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PushNotificationManager> create(ManagerModule module, Provider<Context> contextProvider, Provider<ApiServer> apiServerProvider, Provider<SecurityManager> securityManagerProvider, Provider<PrefsManager> prefsManagerProvider, Provider<ConfigProvider> configProvider) {  
    return new ManagerModule_PushNotificationManagerFactory(module, contextProvider, apiServerProvider, securityManagerProvider, prefsManagerProvider, configProvider);
  }
}
