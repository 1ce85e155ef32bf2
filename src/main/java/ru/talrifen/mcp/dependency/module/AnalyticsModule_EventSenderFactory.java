/*
 * Supplies EventSender values on demand. It asks its GTMManager provider for a value, passes it to
 * AnalyticsModule.eventSender and rejects a null result. The static create method is the usual way
 * to obtain one.
 */
package ru.talrifen.mcp.dependency.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.analitics.gtm.GTMManager;

public final class AnalyticsModule_EventSenderFactory implements Factory<EventSender> {
  private final AnalyticsModule module;
  private final Provider<GTMManager> gtmManagerProvider;

  public AnalyticsModule_EventSenderFactory(AnalyticsModule module, Provider<GTMManager> gtmManagerProvider) {
  // These asserts run only when the JVM has assertions enabled; otherwise null arguments are
  // stored as they are.
  assert module != null;
  this.module = module;
  assert gtmManagerProvider != null;
  this.gtmManagerProvider = gtmManagerProvider;
  }

  @Override 
  public EventSender get() {
  return Preconditions.checkNotNull(
          module.eventSender(gtmManagerProvider.get()), 
          "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventSender> create(AnalyticsModule module, Provider<GTMManager> gtmManagerProvider) {
  return new AnalyticsModule_EventSenderFactory(module,gtmManagerProvider);
  }
}
