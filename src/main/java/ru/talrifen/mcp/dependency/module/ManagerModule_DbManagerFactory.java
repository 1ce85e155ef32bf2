/*
 * Creates DbManager values by reading a Context from its provider and calling
 * ManagerModule.dbManager, then rejects a null result with NullPointerException.
 */
package ru.talrifen.mcp.dependency.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.talrifen.mcp.repository.db.DbManager;

public final class ManagerModule_DbManagerFactory implements Factory<DbManager> {
  private final ManagerModule module;
  private final Provider<Context> contextProvider;

  public ManagerModule_DbManagerFactory(ManagerModule module, Provider<Context> contextProvider) {
  // The assertions catch null constructor arguments only when they are enabled in the JVM.
  assert module != null;
  this.module = module;
  assert contextProvider != null;
  this.contextProvider = contextProvider;
  }

  @Override 
  public DbManager get() {
  // Each get makes a new DbManager; this class does not apply the singleton scope declared on the
  // module method.
  return Preconditions.checkNotNull(
          module.dbManager(contextProvider.get()), 
          "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DbManager> create(ManagerModule module, Provider<Context> contextProvider) {
  return new ManagerModule_DbManagerFactory(module,contextProvider);
  }
}
