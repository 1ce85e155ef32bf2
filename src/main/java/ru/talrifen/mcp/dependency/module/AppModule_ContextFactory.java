package ru.talrifen.mcp.dependency.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that hands out the Context of the AppModule (the Dagger factory of AppModule.context()).
 */
public final class AppModule_ContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ContextFactory(AppModule module) {
  this.module = module;
  }

  @Override
  public Context get() {
  // A null context from the module fails here with a NullPointerException instead of reaching the
  // caller.
  return Preconditions.checkNotNull(
          module.context(),
          "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call makes a new factory for the given module.
   */
  public static Factory<Context> create(AppModule module) {
  return new AppModule_ContextFactory(module);
  }
}
