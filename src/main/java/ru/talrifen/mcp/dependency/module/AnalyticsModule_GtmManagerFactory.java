/*
 * Supplies GTMManager values by pulling a Context and a PrefsManager from their providers and
 * passing them to AnalyticsModule.gtmManager. The result is checked for null before it is
 * returned.
 */
package ru.talrifen.mcp.dependency.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.talrifen.mcp.analitics.gtm.GTMManager;
import ru.tinkoff.core.manager.PrefsManager;

public final class AnalyticsModule_GtmManagerFactory implements Factory<GTMManager> {
  private final AnalyticsModule module;
  private final Provider<Context> contextProvider;
  private final Provider<PrefsManager> prefsManagerProvider;

  public AnalyticsModule_GtmManagerFactory(AnalyticsModule module, Provider<Context> contextProvider, Provider<PrefsManager> prefsManagerProvider) {
  // Asserts guard against null providers only when assertions are enabled at runtime.
  assert module != null;
  this.module = module;
  assert contextProvider != null;
  this.contextProvider = contextProvider;
  assert prefsManagerProvider != null;
  this.prefsManagerProvider = prefsManagerProvider;
  }

  @Override 
  public GTMManager get() {
  // Each call fetches fresh values from both providers and calls the module again, so this class
  // caches nothing itself. A null from the module method throws NullPointerException with the
  // message below.
  return Preconditions.checkNotNull(
          module.gtmManager(contextProvider.get(), prefsManagerProvider.get()), 
          "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GTMManager> create(AnalyticsModule module, Provider<Context> contextProvider, Provider<PrefsManager> prefsManagerProvider) {
  return new AnalyticsModule_GtmManagerFactory(module,contextProvider,prefsManagerProvider);
  }
}
