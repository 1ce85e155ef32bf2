/*
 * Supplies a SubscriptionsManager by passing an ApiServer, a SecurityManager and an EventSender,
 * read from their providers in that order, to module.subscriptionsManager. The module and
 * providers are fixed at construction. get() keeps no cached instance and calls the module method
 * anew each time, throwing a NullPointerException if it returns null.
 */
package ru.talrifen.mcp.dependency.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.SecurityManager;
import ru.talrifen.mcp.subscription.SubscriptionsManager;

public final class ManagerModule_SubscriptionsManagerFactory implements Factory<SubscriptionsManager> {
  private final ManagerModule module;
  private final Provider<ApiServer> apiServerProvider;
  private final Provider<SecurityManager> securityManagerProvider;
  /**
   * Provider for the EventSender, the last argument of module.subscriptionsManager.
   */
  private final Provider<EventSender> eventSenderProvider;

  public ManagerModule_SubscriptionsManagerFactory(ManagerModule module, Provider<ApiServer> apiServerProvider, Provider<SecurityManager> securityManagerProvider, Provider<EventSender> eventSenderProvider) {  
    // The asserts have effect only when the JVM runs with assertions enabled.
    assert module != null;
    this.module = module;
    assert apiServerProvider != null;
    this.apiServerProvider = apiServerProvider;
    assert securityManagerProvider != null;
    this.securityManagerProvider = securityManagerProvider;
    assert eventSenderProvider != null;
    this.eventSenderProvider = eventSenderProvider;
  }

  @Override
  public SubscriptionsManager get() {  
    return Preconditions.checkNotNull(
        module.subscriptionsManager(apiServerProvider.get(), securityManagerProvider.get(), eventSenderProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation method taking the same four arguments as the constructor.
   */
  public static Factory<SubscriptionsManager> create(ManagerModule module, Provider<ApiServer> apiServerProvider, Provider<SecurityManager> securityManagerProvider, Provider<EventSender> eventSenderProvider) {  
    return new ManagerModule_SubscriptionsManagerFactory(module, apiServerProvider, securityManagerProvider, eventSenderProvider);
  }
}
