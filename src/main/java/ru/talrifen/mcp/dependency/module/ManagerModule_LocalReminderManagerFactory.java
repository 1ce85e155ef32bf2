/*
 * Supplies a LocalReminderManager by passing the context provider's value to
 * module.localReminderManager each time get() is called. It fails with a NullPointerException if
 * that method returns null.
 */
package ru.talrifen.mcp.dependency.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.talrifen.mcp.reminder.LocalReminderManager;

public final class ManagerModule_LocalReminderManagerFactory implements Factory<LocalReminderManager> {
  private final ManagerModule module;
  private final Provider<Context> contextProvider;

  public ManagerModule_LocalReminderManagerFactory(ManagerModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalReminderManager get() {  
    // The provider is asked for the context on every call rather than once in the constructor.
    return Preconditions.checkNotNull(
        module.localReminderManager(contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor.
   */
  public static Factory<LocalReminderManager> create(ManagerModule module, Provider<Context> contextProvider) {  
    return new ManagerModule_LocalReminderManagerFactory(module, contextProvider);
  }
}
