/*
 * Builds an InsuranceManager on demand by taking one value from each of six providers and passing
 * them, with the ManagerModule, into module.insuranceManager. The constructor or the static create
 * method stores the module and the providers. get() then reads them in argument order, context
 * first and subscriptions manager last, and rejects a null result. The factory keeps no instance
 * of its own, so each get() call runs the module method again.
 */
package ru.talrifen.mcp.dependency.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.insurance.InsuranceDao;
import ru.talrifen.mcp.insurance.InsuranceManager;
import ru.talrifen.mcp.network.SecurityManager;
import ru.talrifen.mcp.subscription.SubscriptionsManager;
import ru.tinkoff.core.manager.PrefsManager;

public final class ManagerModule_InsuranceManagerFactory implements Factory<InsuranceManager> {
  private final ManagerModule module;
  private final Provider<Context> contextProvider;
  private final Provider<InsuranceDao> insuranceDaoProvider;
  private final Provider<DocumentManager> documentManagerProvider;
  private final Provider<PrefsManager> prefsManagerProvider;
  private final Provider<SecurityManager> securityManagerProvider;
  private final Provider<SubscriptionsManager> subscriptionsManagerProvider;

  public ManagerModule_InsuranceManagerFactory(ManagerModule module, Provider<Context> contextProvider, Provider<InsuranceDao> insuranceDaoProvider, Provider<DocumentManager> documentManagerProvider, Provider<PrefsManager> prefsManagerProvider, Provider<SecurityManager> securityManagerProvider, Provider<SubscriptionsManager> subscriptionsManagerProvider) {  
    // These asserts run only when the JVM has assertions enabled. Otherwise a null module or
    // provider is stored as it is and fails later, as a NullPointerException at the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert insuranceDaoProvider != null;
    this.insuranceDaoProvider = insuranceDaoProvider;
    assert documentManagerProvider != null;
    this.documentManagerProvider = documentManagerProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
    assert securityManagerProvider != null;
    this.securityManagerProvider = securityManagerProvider;
    assert subscriptionsManagerProvider != null;
    this.subscriptionsManagerProvider = subscriptionsManagerProvider;
  }

  @Override
  public InsuranceManager get() {  
    // checkNotNull throws a NullPointerException with the given message when
    // module.insuranceManager returns null, so callers of get() never receive null.
    return Preconditions.checkNotNull(
        module.insuranceManager(contextProvider.get(), insuranceDaoProvider.get(), documentManagerProvider.get(), prefsManagerProvider.get(), securityManagerProvider.get(), subscriptionsManagerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equal to the constructor; it wraps the same seven arguments in a new
   * factory.
   */
  public static Factory<InsuranceManager> create(ManagerModule module, Provider<Context> contextProvider, Provider<InsuranceDao> insuranceDaoProvider, Provider<DocumentManager> documentManagerProvider, Provider<PrefsManager> prefsManagerProvider, Provider<SecurityManager> securityManagerProvider, Provider<SubscriptionsManager> subscriptionsManagerProvider) {  
    return new ManagerModule_InsuranceManagerFactory(module, contextProvider, insuranceDaoProvider, documentManagerProvider, prefsManagerProvider, securityManagerProvider, subscriptionsManagerProvider);
  }
}
