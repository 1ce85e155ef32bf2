/*
 * Dagger Factory that builds a FeedbackManager from five Providers, one for each constructor
 * argument. get() pulls a fresh value from every provider and constructs a new manager on each
 * call; any scoping or reuse must come from the providers or the component. The static create
 * method is the usual entry point and simply wraps the constructor.
 */
package ru.talrifen.mcp.feedback;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.tcsbase.model.FeedbackConfigsProvider;
import ru.tinkoff.core.manager.PrefsManager;

public final class FeedbackManager_Factory implements Factory<FeedbackManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiServer> apiServerProvider;

  private final Provider<PrefsManager> prefsManagerProvider;

  private final Provider<FeedbackConfigsProvider> configProvider;

  private final Provider<FeedbackDao> feedbackDaoProvider;

  public FeedbackManager_Factory(
      Provider<Context> contextProvider,
      Provider<ApiServer> apiServerProvider,
      Provider<PrefsManager> prefsManagerProvider,
      Provider<FeedbackConfigsProvider> configProvider,
      Provider<FeedbackDao> feedbackDaoProvider) {
    // These asserts run only when the JVM enables assertions; otherwise a null provider fails
    // later, inside get().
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
    // The argument order must match the FeedbackManager constructor: context, apiServer,
    // prefsManager, config, then feedbackDao.
    return new FeedbackManager(
        contextProvider.get(),
        apiServerProvider.get(),
        prefsManagerProvider.get(),
        configProvider.get(),
        feedbackDaoProvider.get());
  }

  public static Factory<FeedbackManager> create(
      Provider<Context> contextProvider,
      Provider<ApiServer> apiServerProvider,
      Provider<PrefsManager> prefsManagerProvider,
      Provider<FeedbackConfigsProvider> configProvider,
      Provider<FeedbackDao> feedbackDaoProvider) {
    // Returns the Factory interface type, so callers depend only on get().
    return new FeedbackManager_Factory(
        contextProvider,
        apiServerProvider,
        prefsManagerProvider,
        configProvider,
        feedbackDaoProvider);
  }
}
