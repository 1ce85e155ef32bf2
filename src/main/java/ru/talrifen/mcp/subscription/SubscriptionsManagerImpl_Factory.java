/*
 * A Dagger Factory that builds SubscriptionsManagerImpl from three providers, reading each one
 * only when get() is called.
 */
package ru.talrifen.mcp.subscription;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.network.ApiServer;

public final class SubscriptionsManagerImpl_Factory implements Factory<SubscriptionsManagerImpl> {
  private final Provider<ApiServer> apiServerProvider;

  private final Provider<ru.talrifen.mcp.network.SecurityManager> securityManagerProvider;

  private final Provider<EventSender> eventSenderProvider;

  public SubscriptionsManagerImpl_Factory(
      Provider<ApiServer> apiServerProvider,
      Provider<ru.talrifen.mcp.network.SecurityManager> securityManagerProvider,
      Provider<EventSender> eventSenderProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null provider fails
    // later, inside get().
    assert apiServerProvider != null;
    assert securityManagerProvider != null;
    assert eventSenderProvider != null;
    this.apiServerProvider = apiServerProvider;
    this.securityManagerProvider = securityManagerProvider;
    this.eventSenderProvider = eventSenderProvider;
  }

  @Override
  public SubscriptionsManagerImpl get() {
    // Each call asks every provider again and builds a new instance, so nothing is cached here.
    // The EventSender may be null, which the constructor accepts.
    return new SubscriptionsManagerImpl(
        apiServerProvider.get(), securityManagerProvider.get(), eventSenderProvider.get());
  }

  public static Factory<SubscriptionsManagerImpl> create(
      Provider<ApiServer> apiServerProvider,
      Provider<ru.talrifen.mcp.network.SecurityManager> securityManagerProvider,
      Provider<EventSender> eventSenderProvider) {
    return new SubscriptionsManagerImpl_Factory(
        apiServerProvider, securityManagerProvider, eventSenderProvider);
  }
}
