/*
 * Builds GTMManager instances for Dagger. Each get call constructs a new manager from the Context
 * and PrefsManager providers and then runs the members injector on it. Nothing is cached here, so
 * each call yields a fresh manager unless a scope wraps this factory.
 */
package ru.talrifen.mcp.analitics.gtm;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.tinkoff.core.manager.PrefsManager;

public final class GTMManager_Factory implements Factory<GTMManager> {
  private final MembersInjector<GTMManager> gTMManagerMembersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<PrefsManager> prefsManagerProvider;


  public GTMManager_Factory(MembersInjector<GTMManager> gTMManagerMembersInjector, Provider<Context> contextProvider, Provider<PrefsManager> prefsManagerProvider) {
    // These asserts reject null arguments only when Java assertions are enabled.
    assert gTMManagerMembersInjector != null;
    this.gTMManagerMembersInjector = gTMManagerMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
  }

  @Override
  public GTMManager get() {
    GTMManager instance = new GTMManager(contextProvider.get(), prefsManagerProvider.get());
    // Member injection can only run on an existing object, so it follows construction; returning
    // earlier would leave field-injected dependencies unset.
    gTMManagerMembersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point equivalent to calling the constructor with the same three arguments.
   */
  public static Factory<GTMManager> create(MembersInjector<GTMManager> gTMManagerMembersInjector, Provider<Context> contextProvider, Provider<PrefsManager> prefsManagerProvider) {
    return new GTMManager_Factory(gTMManagerMembersInjector, contextProvider, prefsManagerProvider);
  }
}
