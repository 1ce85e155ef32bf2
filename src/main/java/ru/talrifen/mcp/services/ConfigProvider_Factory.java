/*
 * Dagger factory that builds a ConfigProvider from the Context provider and then runs members
 * injection on the new instance.
 */
package ru.talrifen.mcp.services;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigProvider_Factory implements Factory<ConfigProvider> {
  private final MembersInjector<ConfigProvider> configProviderMembersInjector;

  private final Provider<Context> contextProvider;

  public ConfigProvider_Factory(
      MembersInjector<ConfigProvider> configProviderMembersInjector,
      Provider<Context> contextProvider) {
    // These null checks run only when assertions are enabled.
    assert configProviderMembersInjector != null;
    this.configProviderMembersInjector = configProviderMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigProvider get() {
    // The constructor, which reads the database, runs before members injection, so injected
    // members are not yet set inside the constructor.
    ConfigProvider instance = new ConfigProvider(contextProvider.get());
    configProviderMembersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ConfigProvider> create(
      MembersInjector<ConfigProvider> configProviderMembersInjector,
      Provider<Context> contextProvider) {
    return new ConfigProvider_Factory(configProviderMembersInjector, contextProvider);
  }
}
