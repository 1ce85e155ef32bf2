/*
 * Supplies the PrefsManager by passing the provided Context to module.prefsManager on each get()
 * call.
 */
package ru.talrifen.mcp.dependency.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.tinkoff.core.manager.PrefsManager;

public final class ManagerModule_PrefsManagerFactory implements Factory<PrefsManager> {
  private final ManagerModule module;
  private final Provider<Context> contextProvider;

  public ManagerModule_PrefsManagerFactory(ManagerModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PrefsManager get() {  
    // A null return from module.prefsManager is turned into a NullPointerException with the
    // message below, so get() never returns null.
    return Preconditions.checkNotNull(
        module.prefsManager(contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, taking the same arguments.
   */
  public static Factory<PrefsManager> create(ManagerModule module, Provider<Context> contextProvider) {  
    return new ManagerModule_PrefsManagerFactory(module, contextProvider);
  }
}
