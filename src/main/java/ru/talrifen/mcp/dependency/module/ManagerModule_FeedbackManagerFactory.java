/*
 * Assembles FeedbackManager values from five providers: Context, ApiServer, PrefsManager,
 * ConfigProvider and FeedbackDao. On every get call it passes their values to
 * ManagerModule.feedbackManager and rejects a null result. The constructor and the static create
 * method only store the providers, so nothing is resolved until get runs.
 */
package ru.talrifen.mcp.dependency.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.talrifen.mcp.feedback.FeedbackDao;
import ru.talrifen.mcp.feedback.FeedbackManager;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.services.ConfigProvider;
import ru.tinkoff.core.manager.PrefsManager;

public final class ManagerModule_FeedbackManagerFactory implements Factory<FeedbackManager> {
  private final ManagerModule module;
  private final Provider<Context> contextProvider;
  private final Provider<ApiServer> apiServerProvider;
  private final Provider<PrefsManager> prefsManagerProvider;
  /**
   * Despite its name, this field holds a Provider of ConfigProvider, not a ConfigProvider itself.
   */
  private final Provider<ConfigProvider> configProvider;
  private final Provider<FeedbackDao> feedbackDaoProvider;

  public ManagerModule_FeedbackManagerFactory(ManagerModule module, Provider<Context> contextProvider, Provider<ApiServer> apiServerProvider, Provider<PrefsManager> prefsManagerProvider, Provider<ConfigProvider> configProvider, Provider<FeedbackDao> feedbackDaoProvider) {
  // These null checks take effect only when JVM assertions are enabled.
  assert module != null;
  this.module = module;
  assert contextProvider != null;
  this.contextProvider = contextProvider;
  assert apiServerProvider != null;
  this.apiServerProvider = apiServerProvider;
  assert prefsManagerProvider != null;
  this.prefsManagerProvider = prefsManagerProvider;
  assert configProvider != null;
  this.configProvider = configProvider;
  assert feedbackDaoProvider != null;
  this.feedbackDaoProvider = feedbackDaoProvider;
  }

  @Override 
  public FeedbackManager get() {
  // The module reads getConfigs from the provided ConfigProvider. Each get call builds a new
  // FeedbackManager, and it gets a new FeedbackDao and PrefsManager whenever their providers
  // create fresh ones.
  return Preconditions.checkNotNull(
          module.feedbackManager(contextProvider.get(), apiServerProvider.get(), prefsManagerProvider.get(), configProvider.get(), feedbackDaoProvider.get()), 
          "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedbackManager> create(ManagerModule module, Provider<Context> contextProvider, Provider<ApiServer> apiServerProvider, Provider<PrefsManager> prefsManagerProvider, Provider<ConfigProvider> configProvider, Provider<FeedbackDao> feedbackDaoProvider) {
  return new ManagerModule_FeedbackManagerFactory(module,contextProvider,apiServerProvider,prefsManagerProvider,configProvider,feedbackDaoProvider);
  }
}
