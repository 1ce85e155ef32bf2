/*
 * Builds ConfigProvider values by fetching a Context from its provider and calling
 * ConfigModule.configs. It throws NullPointerException if that call returns null.
 */
package ru.talrifen.mcp.dependency.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.talrifen.mcp.services.ConfigProvider;

public final class ConfigModule_ConfigsFactory implements Factory<ConfigProvider> {
  private final ConfigModule module;
  private final Provider<Context> contextProvider;

  public ConfigModule_ConfigsFactory(ConfigModule module, Provider<Context> contextProvider) {
  // These null checks run only with JVM assertions on.
  assert module != null;
  this.module = module;
  assert contextProvider != null;
  this.contextProvider = contextProvider;
  }

  @Override 
  public ConfigProvider get() {
  // No caching happens here: every get call constructs a new ConfigProvider through the module.
  return Preconditions.checkNotNull(
          module.configs(contextProvider.get()), 
          "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConfigProvider> create(ConfigModule module, Provider<Context> contextProvider) {
  return new ConfigModule_ConfigsFactory(module,contextProvider);
  }
}
