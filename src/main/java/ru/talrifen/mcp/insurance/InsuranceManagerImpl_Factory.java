/*
 * Builds InsuranceManagerImpl for the dependency graph. The six providers are stored at
 * construction, and each get() asks every provider for an instance and passes the results in the
 * constructor's order.
 */
package ru.talrifen.mcp.insurance;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.network.SecurityManager;
import ru.talrifen.mcp.subscription.SubscriptionsManager;
import ru.tinkoff.core.manager.PrefsManager;

public final class InsuranceManagerImpl_Factory implements Factory<InsuranceManagerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<InsuranceDao> insuranceDaoProvider;

  private final Provider<DocumentManager> documentManagerProvider;

  private final Provider<PrefsManager> prefsManagerProvider;

  private final Provider<SecurityManager> securityManagerProvider;

  private final Provider<SubscriptionsManager> subscriptionsManagerProvider;

  public InsuranceManagerImpl_Factory(
      Provider<Context> contextProvider,
      Provider<InsuranceDao> insuranceDaoProvider,
      Provider<DocumentManager> documentManagerProvider,
      Provider<PrefsManager> prefsManagerProvider,
      Provider<SecurityManager> securityManagerProvider,
      Provider<SubscriptionsManager> subscriptionsManagerProvider) {
    // These asserts run only when assertions are enabled. Without them, a null provider fails
    // later, at the first get().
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
  public InsuranceManagerImpl get() {
    // Each call builds a new manager, and each new manager registers another listener with the
    // document manager it receives.
    return new InsuranceManagerImpl(
        contextProvider.get(),
        insuranceDaoProvider.get(),
        documentManagerProvider.get(),
        prefsManagerProvider.get(),
        securityManagerProvider.get(),
        subscriptionsManagerProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor, returned as the Factory interface.
   */
  public static Factory<InsuranceManagerImpl> create(
      Provider<Context> contextProvider,
      Provider<InsuranceDao> insuranceDaoProvider,
      Provider<DocumentManager> documentManagerProvider,
      Provider<PrefsManager> prefsManagerProvider,
      Provider<SecurityManager> securityManagerProvider,
      Provider<SubscriptionsManager> subscriptionsManagerProvider) {
    return new InsuranceManagerImpl_Factory(
        contextProvider,
        insuranceDaoProvider,
        documentManagerProvider,
        prefsManagerProvider,
        securityManagerProvider,
        subscriptionsManagerProvider);
  }
}
